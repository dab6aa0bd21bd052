/*
 * Publishes SDK events on an EventBus, gating each one by a limitation type, and fans posted
 * events out to callbacks registered per event class. publishEvent with a limitation type first
 * asks canPublishEvent, which looks for a marker key built from the storage user ID, the event
 * name and, for per-param limits, the param. If allowed, the matching publish method writes that
 * marker and then posts the event. Session markers go to the in-memory store, day markers to the
 * on-disk store as Dates, and install and device markers to the secured store. The bus hands posts
 * to onEventPosted, which calls the callbacks registered for the event's exact class; a
 * PSTechEvent callback added in the constructor decides whether limits are ignored.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import android.content.Context;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.EventBus;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ISubscribe;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ThreadMode;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PSServiceEventBusImpl implements PSServiceEventBus {

    private static final String TAG = PSServiceEventBusImpl.class.getSimpleName();

    /**
     * Default for ignoring the event limitations
     */
    public final static boolean DEFAULT_SHOULD_IGNORE_LIMITATIONS = false;

    public Context mContext;
    public WeakReference<PSEventBusServiceDelegate> mDelegate;
    public boolean mShouldIgnoreLimitations;
    public PSServicePersistence mServicePersistence;
    public EventBus mEventBus;
    /**
     * Keyed by exact event class. The lists are changed only under the instance lock by register
     * and unregister, and dispatch works on a copy.
     */
    public HashMap<Class<? extends  PSEvent>, ArrayList<EventCallback>> mCallbacksStorage;

    public PSServiceEventBusImpl(Context context, PSServicePersistence servicePersistence) {
        mContext = context;
        mServicePersistence = servicePersistence;
        mEventBus = new EventBus();

        mCallbacksStorage = new HashMap<>();
        // Registering this object with the bus is what routes posted events to onEventPosted.
        mEventBus.register(this);
        mShouldIgnoreLimitations = DEFAULT_SHOULD_IGNORE_LIMITATIONS;
        //Tech Events handler
        this.register(PSTechEvent.class,
            (event) -> handleTechEvent((PSTechEvent) event)
        );
    }

    private boolean canPublishDayEvent(PSEvent event) {
        // Parts are joined without a separator. For example, user ID "u1" and event "login" give
        // "u1login", and adding param "lvl3" gives "u1loginlvl3".
        String storageKey = getStorageUserId() + event.getName();

        return shouldPublishDayEvent(storageKey);
    }

    private boolean canPublishDayEventPerParam(PSEvent event, String analyticsParam) {
        String storageKey = getStorageUserId() + event.getName();

        String uniquifyingStorageValue = analyticsParam;

        //append analyticsParam to the storage key
        storageKey = storageKey + uniquifyingStorageValue;

        return shouldPublishDayEvent(storageKey);
    }

    private boolean canPublishOncePerDeviceEvent(PSEvent event) {
        // There is no user ID prefix, so one marker covers every user ID on the device. With no
        // delegate, the per-install key equals this key.
        String storageKey = event.getName();

        boolean result;

        PSKeyValueStore service = mServicePersistence.getSecuredKeyValueStore();
        if (service.containsValueForKey(storageKey)) {
            result = false; // publish event only once per device
        } else {
            result = true;
        }
        return result;
    }

    private boolean canPublishOncePerInstallEvent(PSEvent event) {
        String storageKey = getStorageUserId() + event.getName();

        boolean canPublish;

        PSKeyValueStore service = mServicePersistence.getSecuredKeyValueStore();
        if (service.containsValueForKey(storageKey)) {
            canPublish = false; // publish event only once per installation
        } else {
            canPublish = true;
        }
        return canPublish;
    }

    private boolean canPublishSessionEvent(PSEvent event) {
        String storageKey = getStorageUserId() + event.getName();

        PSKeyValueStore service = getServicePersistence().getInMemoryKeyValueStore();
        // Allowed only while no marker exists for the key in the store from
        // getInMemoryKeyValueStore.
        return !service.containsValueForKey(storageKey);
    }

    private PSEventBusServiceDelegate getDelegate() {
        return (mDelegate == null) ? null : mDelegate.get();
    }

    private String getStorageUserId() {
        PSEventBusServiceDelegate delegate = getDelegate();
        // When no delegate is set or its referent has been collected, the prefix is "", so markers
        // are keyed by the event name alone.
        return (delegate != null) ? delegate.getStorageUserID() : "";
    }

    private void notifySubscribersOfEventType(Class<? extends PSEvent> type, PSEvent event) {
        ArrayList<EventCallback> storedCallbacks;
        // A copy taken under the lock, so callbacks may register or unregister during dispatch.
        synchronized (this) {
            // Lookup uses the event's exact runtime class, so a callback registered for a
            // superclass is not called for subclass events.
            storedCallbacks = getCallbacksStorage().get(type);
            if (storedCallbacks == null) {
                return;
            }
            storedCallbacks = new ArrayList<>(storedCallbacks);
        }

        for (EventCallback callback : storedCallbacks) {
            callback.onEventReceived(event);
        }
    }

    private void publishDayEvent(PSEvent event) {
        // An empty param makes the key equal to the one canPublishDayEvent checks, so ONCE_PER_DAY
        // and ONCE_PER_DAY_PER_PARAM with "" share a marker.
        publishDayPerParamEvent(event, "");
    }

    private void publishDayPerParamEvent(PSEvent event, String analyticsParam) {
        PSKeyValueStore service = getServicePersistence().getOnDiskKeyValueStore();
        String storageKey = getStorageUserId() + event.getName();
        Date currentDate = new Date(System.currentTimeMillis());

        String uniquifyingStorageValue = analyticsParam;

        storageKey = storageKey + uniquifyingStorageValue;
        // The marker is written before posting, so it remains even if posting fails.
        service.setObjectForKey(storageKey, currentDate);
        publishEvent(event);
    }

    private void publishEventInDevMode(PSEvent event) {
        // A blocked event is republished only while limitations are ignored, tagged with a "mode"
        // attribute and without writing any marker. Otherwise it is dropped. An event named
        // "first_no_balance", compared case-insensitively, is never republished.
        if (shouldIgnoreEventLimitations()) {
            event.addAttribute("mode", "time limit overwrite for dev purpose");

            if (event.getName().equalsIgnoreCase("first_no_balance")) {
                return;
            }
            publishEvent(event);
        }
    }

    private void publishOncePerDeviceEvent(PSEvent event) {
        PSKeyValueStore service = mServicePersistence.getSecuredKeyValueStore();
        Date currentDate = new Date(System.currentTimeMillis());

        String storageKey = event.getName();

        service.setObjectForKey(storageKey, currentDate);
        publishEvent(event);
    }

    private void publishOncePerInstallationEvent(PSEvent event) {
        PSKeyValueStore service = mServicePersistence.getSecuredKeyValueStore();
        Date currentDate = new Date(System.currentTimeMillis());

        String storageKey = getStorageUserId() + event.getName();

        service.setObjectForKey(storageKey, currentDate);
        publishEvent(event);
    }

    private void publishSessionEvent(PSEvent event) {
        String storageKey = getStorageUserId() + event.getName();
        String storageValue = storageKey; // event name with player ID

        PSKeyValueStore service = getServicePersistence().getInMemoryKeyValueStore();
        // Only the key's presence matters to canPublishSessionEvent; the value just repeats the
        // key.
        service.setObjectForKey(storageKey, storageValue);
        publishEvent(event);
    }

    private void setShouldIgnoreLimitations(boolean shouldIgnoreEventLimitations) {
        mShouldIgnoreLimitations = shouldIgnoreEventLimitations;
    }

    private boolean shouldIgnoreEventLimitations() {
        return mShouldIgnoreLimitations;
    }

    private boolean shouldPublishDayEvent(String storageKey) {
        PSKeyValueStore service = mServicePersistence.getOnDiskKeyValueStore();
        Date currentDate = new Date(System.currentTimeMillis());

        // With no marker the event may publish. Otherwise it may publish only when
        // DateUtilities.isSameCalendarDay finds the stored date and now on different days: a
        // marker from earlier today blocks, one from yesterday allows.
        if (!service.containsValueForKey(storageKey)) {
            return true; // publish at least once
        }

        // The cast requires the on-disk store to hand back the Date that publishDayPerParamEvent
        // wrote.
        final Date lastDate = (Date) service.objectForKey(storageKey);
        boolean shouldPublish = !DateUtilities.isSameCalendarDay(lastDate, currentDate);

        return shouldPublish;
    }

    @Override
    public boolean canPublishEvent(PSEvent event, String analyticsParam, PSEventLimitationType limitationType) {
        switch (limitationType) {
            case NONE:
                return true;
            case ONCE_PER_SESSION:
                return canPublishSessionEvent(event);
            case ONCE_PER_DAY:
                return canPublishDayEvent(event);
            case ONCE_PER_DAY_PER_PARAM:
                return canPublishDayEventPerParam(event, analyticsParam);
            case ONCE_PER_INSTALL:
                return canPublishOncePerInstallEvent(event);
            case ONCE_PER_DEVICE:
                return canPublishOncePerDeviceEvent(event);
            default:
                // Any limitation type not listed is treated as blocked.
                return false;
        }
    }

    public HashMap<Class<? extends PSEvent>, ArrayList<EventCallback>> getCallbacksStorage() {
        return mCallbacksStorage;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    public void handleTechEvent(PSTechEvent event) {
        PSActivationOptions activationOptions = event.getActivationOptions();
        if (activationOptions != null) {
            // Null options leave the flag unchanged. Development turns limit-ignoring on, and any
            // other environment turns it off.
            setShouldIgnoreLimitations(activationOptions.getEnvironment() == PSEnvironment.Development);
        }
    }

    public void handleUnsupportedObjectException(UnsupportedObjectException error) {
        error.printStackTrace();
    }

    /**
     * Receives each PSEvent posted by publishEvent(PSEvent), under the ThreadMode.BACKGROUND
     * subscription.
     */
    @ISubscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPosted(PSEvent event) {
        notifySubscribersOfEventType(event.getClass(), event);
    }

    @Override
    public void publishEvent(String eventName, String attributeName, PSEvent event, PSEventLimitationType limitationType) {
        // attributeName is the per-param value for ONCE_PER_DAY_PER_PARAM; eventName is not read.
        if (!canPublishEvent(event, attributeName, limitationType)) {

            // A blocked event goes down the dev-mode path and is never marked.
            publishEventInDevMode(event);
            return;
        }

        try {
            // Each case's publish method writes its marker and then posts. NONE posts without
            // writing a marker.
            switch (limitationType) {
                case NONE:
                    publishEvent(event);
                    break;
                case ONCE_PER_SESSION:
                    publishSessionEvent(event);
                    break;
                case ONCE_PER_DAY:
                    publishDayEvent(event);
                    break;
                case ONCE_PER_DAY_PER_PARAM:
                    publishDayPerParamEvent(event, attributeName);
                    break;
                case ONCE_PER_INSTALL:
                    publishOncePerInstallationEvent(event);
                    break;
                case ONCE_PER_DEVICE:
                    publishOncePerDeviceEvent(event);
                    break;
                default:
                    break;
            }
        } catch (UnsupportedObjectException ex) {
            handleUnsupportedObjectException(ex);
        }

    }

    @Override
    public synchronized void register(Class<? extends PSEvent> eventClass, EventCallback callback) {
        ArrayList<EventCallback> storedCallbacks = getCallbacksStorage().get(eventClass);

        if (storedCallbacks == null) {
            storedCallbacks = new ArrayList<>();
            getCallbacksStorage().put(eventClass, storedCallbacks);
        }

        // There is no duplicate check: registering the same callback twice makes it run twice per
        // event.
        storedCallbacks.add(callback);
    }

    @Override
    public void reset() {
        setShouldIgnoreLimitations(DEFAULT_SHOULD_IGNORE_LIMITATIONS);
        // setDelegate(null) wraps null, so getDelegate returns null and storage keys lose their
        // user ID prefix.
        setDelegate(null);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setDelegate(PSEventBusServiceDelegate delegate) {
        // The weak reference does not keep the delegate alive. Once it is collected, this service
        // behaves as if no delegate were set.
        mDelegate = new WeakReference<>(delegate);
    }

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    public void setServicePersistence(PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

    @Override
    public synchronized void unregister(EventCallback callback) {
        for (ArrayList<EventCallback> eventCallbacks : getCallbacksStorage().values()) {
            // ArrayList.remove drops only the first matching entry per list, so a callback
            // registered twice for a class stays once. Emptied lists remain in the map.
            eventCallbacks.remove(callback);
        }
    }

    public void publishEvent(PSEvent event) {
        // Posts directly, bypassing all limitation checks and markers.
        getEventBus().post(event);
    }

    @Override
    public String getVersion() {
        return "1.2.0.1027";
    }
}
