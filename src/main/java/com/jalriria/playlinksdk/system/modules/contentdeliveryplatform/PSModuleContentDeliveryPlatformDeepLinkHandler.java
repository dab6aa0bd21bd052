/*
 * Turns incoming deep links into string maps for the app. There are two listener entry points: one
 * takes Singular attribution results, the other takes plain Uris whose payload is built by the
 * Adjust helper. Links for which isNotPlaylinkProvider is true go straight to the
 * DeeplinkResponseListener after the delegate's stored payload is cleared. Other links are
 * published as a PSDeepLinkEvent, and the callback receives an empty map. The constructor
 * subscribes handleDeepLinkEvent to PSDeepLinkEvent; it parses the event's notification intent and
 * gives the result to the Delegate to store and trigger.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mparticle.AttributionResult;
import com.mparticle.kits.OnDeeplinkEventListener;
import com.mparticle.kits.OnSingularDeeplinkEventListener;
import com.jalriria.playlinksdk.PlayLinkSDK.DeeplinkResponseListener;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.HashMap;

public class PSModuleContentDeliveryPlatformDeepLinkHandler implements OnSingularDeeplinkEventListener, OnDeeplinkEventListener {
    private static final String TAG = "PlaylinkSDK " + PSModuleContentDeliveryPlatformDeepLinkHandler.class.getSimpleName();

    private final PSServiceEventBus mEventBus;
    private final Delegate mDelegate;
    /**
     * Not final, because setCallback can replace it later; both launchReceivedDeeplink methods
     * read it at call time.
     */
    private DeeplinkResponseListener mCallback;

    public PSModuleContentDeliveryPlatformDeepLinkHandler(DeeplinkResponseListener callback, PSServiceEventBus eventBus, Delegate delegate) {
        mCallback = callback;
        mEventBus = eventBus;
        mDelegate = delegate;
        registerToEventBusEvents();
    }

    /**
     * Runs from the constructor, so the handler listens for PSDeepLinkEvent as soon as it exists.
     * The listener casts each event to PSDeepLinkEvent.
     */
    private void registerToEventBusEvents() {
        getEventBus().register(PSDeepLinkEvent.class, event -> {
            handleDeepLinkEvent((PSDeepLinkEvent) event);
        });
    }

    public DeeplinkResponseListener getCallback() {
        return mCallback;
    }

    public Delegate getDelegate() {
        return mDelegate;
    }

    public PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Parses the intent attached to a PSDeepLinkEvent into a parameter map and hands it to the
     * delegate. Each early return drops the event without touching the delegate.
     */
    public void handleDeepLinkEvent(PSDeepLinkEvent event) {
        Log.d(TAG, "handleDeepLinkEvent" + event.toString());

        Intent intent = event.getNotificationIntent();

        if (intent == null) {
            return;
        }

        // Intents that carry an "extra" extra are ignored here.
        if (intent.hasExtra("extra")) {
            return;
        }

        Uri linkData = intent.getData();

        // Processing continues only for a non-null link for which isNotPlaylinkProvider returns
        // true.
        if (linkData == null || !NotificationsUtilities.isNotPlaylinkProvider(linkData)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        // "URL" starts as the decoded whole link; the Singular branch may replace it.
        String decodedUrl = NotificationsUtilities.decodeUri(linkData);

        params.put("URL", decodedUrl);

        // For a Singular link, a _dl or _android_dl query value (matched case-insensitively) holds
        // a nested link. The outer decoded URL is kept as rawURL, the nested link's own query
        // items are merged in, and URL becomes the decoded nested link. rawURL has to be taken
        // before URL is overwritten.
        if (NotificationsUtilities.isSingularLink(linkData)) {
            for (HashMap.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(linkData).entrySet()) {
                if (entry.getKey().equalsIgnoreCase("_android_dl") || entry.getKey().equalsIgnoreCase("_dl")) {
                    // If a NullPointerException is thrown here, rawURL and the nested merge are
                    // skipped, but URL is still replaced below.
                    try {
                        params.put("rawURL", NotificationsUtilities.decodeString(params.get("URL")));
                        params.putAll(NotificationsUtilities.parseQueryItems(Uri.parse(entry.getValue())));
                    } catch (NullPointerException e) {
                    }
                    params.put("URL", NotificationsUtilities.decodeString(entry.getValue()));
                }
                // Every outer query item is copied as well, including the _dl key itself. An outer
                // item put after the nested merge overwrites a nested item with the same name.
                params.put(entry.getKey(), entry.getValue());
            }
        } else {
            for (HashMap.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(linkData).entrySet()) {
                // Skipped so that a query item named URL, in any case, cannot overwrite the
                // decoded link stored above.
                if (entry.getKey().equalsIgnoreCase("URL")) {
                    continue;
                }
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Delivery here goes through the delegate rather than the callback; without a delegate the
        // parsed map is discarded.
        Delegate delegate = getDelegate();
        if (delegate != null) {
            delegate.storeDeepLinkPayload(params);
            delegate.triggerStoredDeepLinkCallback();
        }
    }

    // ============= OnSingularDeeplinkEventListener implementation
    /**
     * Builds the payload of a Singular deep link and passes it to the callback. Non-Playlink links
     * go straight to the callback; Playlink links are published on the event bus and the callback
     * gets an empty payload.
     *
     * @param result          the attribution result holding the link and its parameters
     * @return                false if there is no result or no callback, otherwise the callback's result
     */
    @Override
    public boolean launchReceivedDeeplink(AttributionResult result) {

        if (result == null) return false;

        String link_url = result.getLink() != null ? result.getLink() : "";
        String passthrough = result.getParameters().optString("passthrough");

        Uri linkData = Uri.parse(link_url);
        linkData = linkData.normalizeScheme();

        // The base map comes from the passthrough string (optString gives "" when the key is
        // absent). A null result is replaced by an empty map so the puts below work.
        HashMap<String, String> singularPayload = NotificationsUtilities.extractSingularPayload(passthrough);

        if(singularPayload == null) {
            singularPayload = new HashMap<>();
        }

        singularPayload.put("URL", NotificationsUtilities.decodeUri(linkData));

        for (HashMap.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(linkData).entrySet()) {
            if (entry.getKey().equalsIgnoreCase("URL")) {
                continue;
            }
            singularPayload.put(entry.getKey(), entry.getValue());
        }

        DeeplinkResponseListener callback = getCallback();

        // The payload is built even when no callback is set, and is then dropped.
        if (callback == null) {
            return false;
        }

        // Direct delivery clears whatever payload the delegate has stored before handing this one
        // to the callback.
        if (NotificationsUtilities.isNotPlaylinkProvider(linkData)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(singularPayload);
        } else {
            // Other links are published on the bus, where this handler's own subscription also
            // receives the event. The callback still runs with an empty map, and its return value
            // is what this method returns.
            PSDeepLinkEvent event = new PSDeepLinkEvent();
            event.setNotificationPayload(singularPayload);
            getEventBus().publishEvent(event.getName(), null, event);
            return callback.launchReceivedDeeplink(new HashMap<>());
        }
    }

    public void setCallback(DeeplinkResponseListener callback) {
        this.mCallback = callback;
    }

    /**
     * Storage the handler uses for deep-link payloads: handleDeepLinkEvent stores and then
     * triggers, and both launchReceivedDeeplink methods clear before direct delivery.
     */
    public interface Delegate {
        HashMap<String, String> getDeepLinkPayload();
        void storeDeepLinkPayload(HashMap<String, String> payload);
        void clearDeepLinkPayload();
        void triggerStoredDeepLinkCallback();
    }

    // ============= OnDeeplinkEventListener implementation
    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        Log.d(TAG, "launchReceivedDeeplink: region OnAdjustDeeplinkResponseListener");
        // Routing is the same as for the Singular entry point, but the whole payload comes from
        // extractAdjustPayload and no URL key is added here.
        HashMap<String, String> payload = NotificationsUtilities.extractAdjustPayload(deeplink);

        DeeplinkResponseListener callback = getCallback();

        if (callback == null) {
            return false;
        }

        if (NotificationsUtilities.isNotPlaylinkProvider(deeplink)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(payload);
        } else {
            PSDeepLinkEvent event = new PSDeepLinkEvent();
            event.setNotificationPayload(payload);
            getEventBus().publishEvent(event.getName(), null, event);
            return callback.launchReceivedDeeplink(new HashMap<>());
        }
    }
    // ============= OnDeeplinkEventListener implementation END
}
