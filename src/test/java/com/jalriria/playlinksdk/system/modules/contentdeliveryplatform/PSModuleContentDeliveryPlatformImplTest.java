/*
 * Tests PSModuleContentDeliveryPlatformImpl, which drives mParticle and its Adjust and Singular
 * kits. It is wired to real persistence, event bus, device-information and network services, built
 * as the injector builds them. Each test starts from a reset mParticle and no Singular custom user
 * id. Activation failures are recorded as numeric codes and success as the string activated.
 * Activation, login and logout are asserted right after the call returns. Bus deliveries arrive on
 * another thread and are covered by a polling await and a blocking queue.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.mparticle.AttributionError;
import com.mparticle.AttributionResult;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;
import com.mparticle.networking.DomainMapping;
import com.singular.sdk.Singular;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PSModuleContentDeliveryPlatformImplTest {

    /**
     * Format string for the CDP credentials member. %s is the mParticle key, so passing an empty
     * string yields an empty key.
     */
    private static final String KEYS = "\"servicesCredentials\":{\"CDP\":{\"PS_PlayLink_MParticleKey\":\"%s\",\"PS_PlayLink_MParticleSecret\":\"secret\"}}";

    private PSServiceEventBusImpl mEventBus;
    private PSModuleContentDeliveryPlatformImpl mPlatform;
    private final List<Object> mHeard = new ArrayList<>();

    private final PlayLinkSDK.ActivationStateListener mStateListener = new PlayLinkSDK.ActivationStateListener() {
        @Override
        public void onSuccess() {
            mHeard.add("activated");
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            // Failures are recorded by code only, so assertions can compare plain integer lists.
            mHeard.add(error.getCode());
        }
    };

    /** The services and the module, as PSPlaylinkComponentsInjector builds them. */
    @Before
    public void buildAsTheInjectorDoes() {
        // mParticle and Singular both hold static state, so both are cleared before every test.
        MParticle.reset(null);
        Singular.unsetCustomUserId();
        Context context = RuntimeEnvironment.getApplication();
        PSServicePersistenceImpl persistence = new PSServicePersistenceImpl(context, new PSKeyValueStoreInMemory(),
                new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context));
        mEventBus = new PSServiceEventBusImpl(context, persistence);
        PSNetworkServiceImpl network = new PSNetworkServiceImpl(context, new PSNetworkCookieJar(persistence));
        // Building the module does not start mParticle; only activation does. Events handled
        // before activation therefore have no instance to reach.
        mPlatform = new PSModuleContentDeliveryPlatformImpl(context, mEventBus, new PSServiceDeviceInformationImpl(context), network);
    }

    private void activate(String options) {
        mPlatform.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(options), mStateListener, null);
    }

    /**
     * Returns the URL that the running mParticle options map to the identity endpoint, or null if
     * no mapping names it. This shows which host activation left in place.
     */
    private static String identityHost() {
        for (DomainMapping mapping : MParticle.getInstance().getOptions().getNetworkOptions().getDomainMappings()) {
            if (mapping.getEndpoint().equals("identity")) {
                return mapping.getUrl();
            }
        }
        return null;
    }

    @Test
    public void activationStartsThePlatformThroughTheDnsMappingAndReportsBadKeysAndAFailedIdentifyAfterOneRetry() {
        // With NewUser and a key, activation succeeds and the key becomes mParticle's API key.
        // Identity traffic is mapped to the secondary host, and the storage user id is the
        // mParticle user id as a decimal string.
        activate("{\"autoLoginType\":\"NewUser\"," + String.format(KEYS, "key") + "}");
        assertEquals(List.of("activated"), mHeard);
        assertTrue(mPlatform.isInitialized());
        assertEquals("key", MParticle.getInstance().getOptions().getApiKey());
        assertEquals("identity.secondary-host.example/identity/v1", identityHost());
        assertEquals(Long.toString(MParticle.getInstance().Identity().getCurrentUser().getId()), mPlatform.getStorageUserID());

        mHeard.clear();
        // A missing key reports 2001 and an empty key reports 2002. Neither call reaches the
        // success callback.
        activate("{\"servicesCredentials\":{\"CDP\":{\"PS_PlayLink_MParticleSecret\":\"secret\"}}}");
        activate("{" + String.format(KEYS, "") + "}");
        assertEquals(List.of(2001, 2002), mHeard);

        // without a NewUser identify request and with no user yet, the platform has nobody to identify
        mHeard.clear();
        // After another reset and without NewUser, identify fails with -1003 and the module stays
        // uninitialized. The mapping left in place is the primary host, whereas the successful
        // activation above ended on the secondary host.
        MParticle.reset(null);
        activate("{" + String.format(KEYS, "key") + "}");
        assertEquals(List.of(-1003), mHeard);
        assertEquals("p1.primary-host.example/identity/v1", identityHost());
        assertFalse(mPlatform.isInitialized());

        // the listener is optional
        mPlatform.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions("{\"autoLoginType\":\"NewUser\"," + String.format(KEYS, "key") + "}"), null, null);
        assertTrue(mPlatform.isInitialized());
    }

    @Test
    public void logsInModifiesAndLogsOutAUserWhoseCredentialsComeBackConverted() {
        activate("{\"autoLoginType\":\"NewUser\"," + String.format(KEYS, "key") + "}");
        List<Object> answers = new ArrayList<>();
        // A null identity is added too. The converted credentials leave it out, so only PlayerID
        // and FacebookID come back.
        PSInternalCredentials login = PSInternalCredentials.newIdentity();
        login.addUserIdentityOfType(PSUserIdentityType.PlayerID, "p-7");
        login.addUserIdentityOfType(PSUserIdentityType.FacebookID, "fb-7");
        login.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);
        mPlatform.loginWithUserCredential(login, new PSDomainAuthentication.LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                answers.add(credentials);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
            }
        });
        assertEquals(Map.of(PSUserIdentityType.PlayerID, "p-7", PSUserIdentityType.FacebookID, "fb-7"), ((PSUserIdentityCredentials) answers.get(0)).getUserIdentities());
        // The PlayerID also becomes Singular's custom user id, and the mParticle user counts as
        // logged in.
        assertEquals("p-7", Singular.getCustomUserId());
        assertTrue(mPlatform.getCurrentUser().isLoggedIn());

        PSInternalCredentials phone = PSInternalCredentials.newIdentity();
        phone.addUserIdentityOfType(PSUserIdentityType.PSPhoneNumber, "+15550100");
        PSDomainAuthentication.ModifyCallback modified = new PSDomainAuthentication.ModifyCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                answers.add(credentials);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                answers.add(error.getCode());
            }
        };
        // Modify adds the phone number. The returned identities equal those that
        // getUserCredentials reports afterwards.
        mPlatform.modifyUserIdentity(phone, modified);
        assertEquals("+15550100", ((PSUserIdentityCredentials) answers.get(1)).getUserIdentities().get(PSUserIdentityType.PSPhoneNumber));
        assertEquals(((PSUserIdentityCredentials) answers.get(1)).getUserIdentities(), mPlatform.getUserCredentials().getUserIdentities());

        mPlatform.logout(new PSDomainAuthentication.LogoutCallback() {
            @Override
            public void onSuccess() {
                answers.add(null);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
            }
        });
        // Logout clears the current mParticle user, the module's credentials and Singular's custom
        // user id.
        assertNull(mPlatform.getCurrentUser());
        assertNull(mPlatform.getUserCredentials());
        assertNull(Singular.getCustomUserId());
        // with nobody logged in, the platform cannot serve a modify
        mPlatform.modifyUserIdentity(phone, modified);
        // Arrays.asList is used because List.of rejects the null that the logout callback
        // recorded. -1001 is the modify attempted with no user.
        assertEquals(Arrays.asList(null, -1001), answers.subList(2, 4));
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about five seconds. It then asserts the condition
     * one last time, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Attributes come as alternating names and values, so event(e, "from", "menu") adds from=menu.
     * An odd count throws ArrayIndexOutOfBoundsException when reading the last value.
     */
    private static <T extends PSEvent> T event(T event, String... attributes) {
        for (int i = 0; i < attributes.length; i += 2) {
            event.addAttribute(attributes[i], attributes[i + 1]);
        }
        return event;
    }

    @Test
    public void infoNavigationCommerceAndActionEventsOnTheBusReachThePlatform() throws Exception {
        // before mParticle is started the events are dropped
        mPlatform.handleInfoEvent(new PSInfoEvent("early", new Date()));
        mPlatform.handleNavigationEvent(new PSNavigationEvent("early", new Date()));
        mPlatform.handleActionEvent(event(new PSActionEvent("marketing_email_unsubscribe", new Date()), "app_marketing_email_unsubscribe", "true"));
        activate("{\"autoLoginType\":\"NewUser\",\"activeFeatures\":{\"Events\":true}," + String.format(KEYS, "key") + "}");
        Date now = new Date();
        // These events go through the bus, not the handle methods, so they only arrive if
        // activation with the Events feature registered the module for each event type.
        mEventBus.publishEvent("login", null, event(new PSInfoEvent("login", now), "login_type", "facebook"));
        mEventBus.publishEvent("lobby", null, event(new PSNavigationEvent("lobby", now), "from", "menu"));
        mEventBus.publishEvent("purchase_complete", null, event(new PSCommerceEvent("purchase_complete", now), "bundle_name", "Chips",
                "sku", "chips_100", "purchase_amount", "4.99", "transactionID", "t-1", "currency_type", "USD"));
        mEventBus.publishEvent("unsubscribe", null, event(new PSActionEvent("marketing_email_unsubscribe", now), "app_marketing_email_unsubscribe", "true"));

        MParticle platform = MParticle.getInstance();
        // The action event is not logged as an event. Instead it sets the user attribute
        // global_email_unsubscribe to Boolean true, which is what the test waits for.
        await(() -> Boolean.TRUE.equals(platform.Identity().getCurrentUser().getUserAttributes().get("global_email_unsubscribe")));
        List<BaseEvent> logged = platform.getLoggedEvents();
        // Exactly three events are logged, so the early calls made before activation left nothing
        // behind. Info becomes a custom event, navigation a screen event, and the purchase a
        // commerce event.
        assertEquals(3, logged.size());
        MPEvent info = (MPEvent) logged.get(0);
        assertEquals("login", info.getEventName());
        assertEquals(Map.of("login_type", "facebook"), info.getCustomAttributes());
        MPEvent screen = (MPEvent) logged.get(1);
        assertTrue(screen.isScreenEvent());
        assertEquals("lobby", screen.getEventName());
        CommerceEvent purchase = (CommerceEvent) logged.get(2);
        assertEquals("purchase", purchase.getProductAction());
        // purchase_amount arrives as the string 4.99 and becomes the product's unit price.
        // transactionID and currency_type become the transaction id and the currency.
        assertEquals(4.99, purchase.getProduct().getUnitPrice(), 0);
        assertEquals("t-1", purchase.getTransactionAttributes().getId());
        assertEquals("USD", purchase.getCurrency());
    }

    @Test
    public void aKitsLinkGoesOnTheBusWhenItIsAPlaylinkLinkAndToTheAppsListenerOtherwise() throws Exception {
        List<HashMap<String, String>> toApp = new ArrayList<>();
        // Links meant for the app are collected in toApp. onBus gathers PSDeepLinkEvent posts from
        // the bus's thread, which is why it is a blocking queue read with a timed poll.
        mPlatform.setDeeplinkResponseListener(payload -> toApp.add(payload));
        LinkedBlockingQueue<PSEvent> onBus = new LinkedBlockingQueue<>();
        mEventBus.register(PSDeepLinkEvent.class, onBus::add);

        // An Adjust link to an outside site goes to the app as its query parameters plus the full
        // link under URL.
        assertTrue(AdjustKit.deeplinkResponseListenerProxy.launchReceivedDeeplink(Uri.parse("https://example.com/shop?item=7")));
        assertEquals(Map.of("item", "7", "URL", "https://example.com/shop?item=7"), toApp.get(0));

        JSONObject parameters = new JSONObject().put("passthrough", "{\"campaign\":\"spring\"}");
        String link = "https://game.sng.link/playlink?coupon=C1";
        // A Singular link with playlink in its path is published on the bus instead, and the app
        // listener receives an empty map. The bus payload merges the JSON inside passthrough with
        // the link's own query and its URL.
        assertTrue(SingularKit.singularDeeplinkResponseListenerProxy.launchReceivedDeeplink(new AttributionResult(1, link, parameters)));
        assertEquals(Map.of(), toApp.get(1));
        PSDeepLinkEvent published = (PSDeepLinkEvent) onBus.poll(5, TimeUnit.SECONDS);
        assertEquals(Map.of("campaign", "spring", "coupon", "C1", "URL", link), published.getNotificationPayload());
        // There are still two entries, so the playlink link reached the app only as that empty
        // map.
        assertEquals(2, toApp.size());
    }

    @Test
    public void kitsAttributionsReachTheAppWhileAdjustWithoutItsServersAttributesNothing() throws Exception {
        List<Object> attributions = new ArrayList<>();
        mPlatform.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions("{\"autoLoginType\":\"NewUser\"," + String.format(KEYS, "key") + "}"),
                mStateListener, new PlayLinkSDK.AttributionListener() {
                    @Override
                    public void onSuccess(PSAttributionResult result) {
                        attributions.add(result);
                    }

                    @Override
                    public void onFailure(PSAttributionError error) {
                        attributions.add(error.getMessage());
                    }
                });
        JSONObject parameters = new JSONObject().put("campaign", "spring");
        // Results and errors from mParticle's attribution listener are converted. Provider id 119
        // becomes the string 119 in the encoded result, and the error message is passed through
        // unchanged.
        MParticle.getInstance().getOptions().getAttributionListener().onResult(new AttributionResult(119, "https://game.sng.link/a", parameters));
        MParticle.getInstance().getOptions().getAttributionListener().onError(new AttributionError(119, "no match"));
        assertEquals("{\"serviceProviderId\":\"119\",\"link\":\"https://game.sng.link/a\",\"parameters\":{\"campaign\":\"spring\"}}",
                Converters.encodeAttributionResult((PSAttributionResult) attributions.get(0)));
        assertEquals("no match", attributions.get(1));

        // Both values are empty strings here, not null.
        assertEquals("", mPlatform.attributionNetworkID());
        assertEquals("", mPlatform.attributionDeviceIdentifier());
    }
}
