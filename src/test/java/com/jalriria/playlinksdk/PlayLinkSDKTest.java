/*
 * Exercises the public PlayLinkSDK facade end to end under Robolectric. Before each test, a local
 * BackendServer is started and its URL is passed to the network layer through a system property.
 * mParticle and the coupon login flag are then reset, and the init provider is built the way
 * Android would build it, which creates the manager singleton. Listeners for activation,
 * attribution, deep links, authentication and coupons all append to one shared list. Tests consume
 * that list in order with next(), and every wait goes through a bounded await that pumps the main
 * looper.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.stubs.*;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthenticationImpl;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import playlink.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkSDKTest {
    /**
     * Shared options: Development environment, Verbose logging, NewUser auto-login and the Events
     * feature. They also carry CDP credentials whose key becomes the mParticle API key.
     */
    static final String OPTIONS = "{\"environment\":\"Development\",\"logLevel\":\"Verbose\",\"autoLoginType\":\"NewUser\","
            + "\"activeFeatures\":{\"Events\":true},\"servicesCredentials\":{\"CDP\":"
            + "{\"PS_PlayLink_MParticleKey\":\"key\",\"PS_PlayLink_MParticleSecret\":\"secret\"}}}";

    private BackendServer mServer;
    /** What the SDK's listeners heard, in order. */
    private final List<Object> mHeard = new CopyOnWriteArrayList<>();

    /** Android's part: it creates the manifest's provider before the app runs. */
    @Before
    public void startAsAndroidDoes() throws Exception {
        mServer = new BackendServer();
        // The network service takes its base URL from this property. It is cleared again after
        // each test so no later test reaches a stopped server.
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, mServer.start());
        // mParticle keeps a process-wide instance, so it is reset here. This keeps one test's
        // user, logged events and upload count out of the next test.
        MParticle.reset(null);
        // isLoggedIn is a static field of the coupon logic, so it outlives every manager instance
        // and must be forced back to false by reflection. Renaming that field makes setup fail for
        // every test here.
        Field loggedIn = PSDomainLogicCouponImpl.class.getDeclaredField("isLoggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        launch();
    }

    private static void launch() {
        // Clearing the singleton makes the provider's create build a fresh manager instead of
        // reusing one from an earlier test or launch. The facade is then pointed at that same
        // manager.
        PSPlaylinkManager.sInstance = null;
        Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create();
        PlayLinkSDK.sManager = PSPlaylinkManager.getInstance();
    }

    @After
    public void stopBackEnd() {
        mServer.stop();
        System.clearProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY);
    }

    /**
     * Success is recorded as the string activated, which activate() waits for and removes.
     * Failures are recorded as the error object itself, for next() to return.
     */
    private PlayLinkSDK.ActivationStateListener stateListener() {
        return new PlayLinkSDK.ActivationStateListener() {
            @Override public void onSuccess() { mHeard.add("activated"); }
            @Override public void onFailure(PSAuthenticationError error) { mHeard.add(error); }
        };
    }

    private final PlayLinkSDK.AttributionListener mAttribution = new PlayLinkSDK.AttributionListener() {
        @Override public void onSuccess(PSAttributionResult result) { mHeard.add(result); }
        @Override public void onFailure(PSAttributionError error) { mHeard.add(error); }
    };

    private void activate() {
        activate(null);
    }

    private void activate(PlayLinkSDK.InstallationListener installation) {
        // The deep-link listener adds the raw payload map to mHeard. That is how the outside-link
        // test receives the URL and query parameters.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(OPTIONS), installation, stateListener(), mAttribution, data -> mHeard.add(data));
        // Waits for the activated marker and removes it in the same step, so it never surfaces in
        // a later next(). remove returns false while the marker is absent, which keeps await
        // looping.
        await(() -> mHeard.remove("activated"));
    }

    /** Each callback of the authentication domain reports into mHeard. */
    private final class Heard implements PSDomainAuthentication.LoginCallback, PSDomainAuthentication.LogoutCallback,
            PSDomainAuthentication.ModifyCallback, PSDomainAuthentication.MergeCallback {
        @Override public void onSuccess(PSUserIdentityCredentials credentials) { mHeard.add(credentials); }
        @Override public void onSuccess() { mHeard.add("logged out"); }
        @Override public void onFailure(PSAuthenticationError error) { mHeard.add(error); }
    }

    /** The next thing a listener heard. */
    private Object next() {
        // Pumps until anything has been heard, then removes and returns the oldest entry.
        // Assertions therefore consume answers strictly in arrival order.
        await(() -> !mHeard.isEmpty());
        return mHeard.remove(0);
    }

    /**
     * Builds credentials through the same JSON decoder the Unity bridge uses. identities is a JSON
     * object of type names to ids, such as {"PlayerID":"42"}.
     */
    private static PSUserIdentityCredentials credentials(String identities) {
        return Converters.decodePSUserIdentityCredentials("{\"userCreationDate\":1700000000,\"userIdentities\":" + identities + "}");
    }

    /**
     * Casts because next() returns Object. An answer of the wrong kind fails here with
     * ClassCastException rather than with a misleading assertion.
     */
    private static String identity(Object credentials, PSUserIdentityType type) {
        return ((PSUserIdentityCredentials) credentials).getUserIdentities().get(type);
    }

    /** An unsigned token, as the stand-in back end reads it. */
    static String jwt(String claims) {
        // URL-safe Base64 without padding, as JWT segments use. The header names alg none and the
        // signature segment is empty, so the token ends with a dot.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + base64.encodeToString(claims.getBytes()) + ".";
    }

    /** Runs the main looper until done, while the bus and OkHttp deliver on their threads. */
    static void await(BooleanSupplier done) {
        // At most 400 rounds of about 10 ms each, so a condition gets roughly four seconds before
        // the test fails with timed out.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            // Idling the main looper runs callbacks posted to the main thread. Without this,
            // listeners that post there would never fire while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an assertion failure so that callers need not
                // declare the checked exception.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void providerStartsTheSdkAndDomainsAnswerWithStubsUntilActivated() {
        // Only the provider has run, not activation. The facade therefore reports not initialized
        // and hands out a stub object for every domain below except coupon.
        assertFalse(PlayLinkSDK.isInitialized());
        assertTrue(PlayLinkSDK.ads() instanceof StubAdvertisement);
        assertTrue(PlayLinkSDK.customer() instanceof StubCustomer);
        assertTrue(PlayLinkSDK.eCommerce() instanceof StubECommerce);
        assertTrue(PlayLinkSDK.identity() instanceof StubIdentity);
        assertTrue(PlayLinkSDK.game() instanceof StubGaming);
        assertTrue(PlayLinkSDK.myVIP() instanceof StubMyVIP);
        assertTrue(PlayLinkSDK.rewards() instanceof StubRewards);
        assertTrue(PlayLinkSDK.packageManagment() instanceof StubPackageManagement);
        assertTrue(PlayLinkSDK.rewardedAds() instanceof StubAds);
        assertTrue(PlayLinkSDK.payments() instanceof StubPayments);
        assertTrue(PlayLinkSDK.customerSupport() instanceof StubCustomerSupport);
        // Coupon is the exception: even before activation it returns the manager's own coupon
        // logic.
        assertSame(PSPlaylinkManager.getInstance().getDomainLogicCoupon(), PlayLinkSDK.coupon());

        // A provider whose authority equals the provider class name makes create throw
        // IllegalStateException. The default build used by launch() does not.
        ProviderInfo classNamed = new ProviderInfo();
        classNamed.authority = PSPlaylinkInitProvider.class.getName();
        assertThrows(IllegalStateException.class, () -> Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create(classNamed));
    }

    @Test
    public void activationReachesTheListenersOnceAndNeedsOptions() throws Exception {
        // Null options fail at once with code 1002 through the state listener, here with no
        // deep-link listener given.
        PlayLinkSDK.activateWithOptionsAndStateListener(null, stateListener(), mAttribution, null);
        assertEquals(1002, (int) ((PSAuthenticationError) next()).getCode());

        activate();
        assertTrue(PlayLinkSDK.isInitialized());
        assertTrue(PlayLinkSDK.ads() instanceof PSDomainLogicAdvertisementImpl);
        // Invokes the attribution listener that activation registered in mParticle's options, as a
        // kit would. The result must reach mAttribution converted to a PSAttributionResult.
        MParticle.getInstance().getOptions().getAttributionListener().onResult(new AttributionResult(7, "https://x.test/l", new JSONObject()));
        assertTrue(next() instanceof PSAttributionResult);

        // A second activation is rejected through the new state listener with the
        // already-activated message.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(OPTIONS), stateListener(), mAttribution, null);
        assertEquals("PlaylinkSDK already activated", ((PSAuthenticationError) next()).getMessage());
    }

    @Test
    public void infoFollowsActivation() {
        assertEquals("1.2.0.1027", PlayLinkSDK.getVersion());
        // Before activation the facade reports AutoDetect and Error and no current user. After
        // activation it reflects OPTIONS, and the NewUser auto-login leaves a current user with no
        // identities.
        assertEquals(PSEnvironment.AutoDetect, PlayLinkSDK.getEnvironment());
        assertEquals(PSLogLevel.Error, PlayLinkSDK.getLogLevel());
        assertNull(PlayLinkSDK.getCurrentUserCredentials());

        activate();
        assertTrue(PlayLinkSDK.isInitialized());
        assertEquals(PSEnvironment.Development, PlayLinkSDK.getEnvironment());
        assertEquals(PSLogLevel.Verbose, PlayLinkSDK.getLogLevel());
        assertTrue(PlayLinkSDK.getCurrentUserCredentials().getUserIdentities().isEmpty());
    }

    @Test
    public void logInOutMergeAndModify() {
        activate();
        PSDomainAuthentication auth = PlayLinkSDK.auth();
        Heard heard = new Heard();

        // A login carrying only a FacebookID fails with 2003. Adding a PlayerID makes it succeed,
        // and the Facebook id comes back with its surrounding spaces trimmed.
        auth.login(credentials("{\"FacebookID\":\"fb-1\"}"), heard);
        assertEquals(2003, (int) ((PSAuthenticationError) next()).getCode());
        auth.login(credentials("{\"PlayerID\":\"42\",\"FacebookID\":\" fb-1 \"}"), heard);
        assertEquals("fb-1", identity(next(), PSUserIdentityType.FacebookID));
        assertEquals("42", identity(PlayLinkSDK.getCurrentUserCredentials(), PSUserIdentityType.PlayerID));
        // The first logout succeeds. A second one, with nobody logged in, fails with 1003.
        auth.logout(heard);
        assertEquals("logged out", next());
        auth.logout(heard);
        assertEquals(1003, (int) ((PSAuthenticationError) next()).getCode());

        // Anonymous login without a PlayerID fails with 2003, as a normal login does. With one,
        // the returned credentials carry a JalriRiaGuestID the caller never sent, and it also
        // becomes the current user's.
        auth.loginWithAnonymousUser(credentials("{}"), heard);
        assertEquals(2003, (int) ((PSAuthenticationError) next()).getCode());
        auth.loginWithAnonymousUser(credentials("{\"PlayerID\":\"43\"}"), heard);
        String guestId = identity(next(), PSUserIdentityType.JalriRiaGuestID);
        assertEquals(guestId, identity(PlayLinkSDK.getCurrentUserCredentials(), PSUserIdentityType.JalriRiaGuestID));
        // Merging two identities at once fails with 2002. A single GoogleID merges into the guest
        // account, and a further merge afterwards fails with 1004.
        auth.mergeAnonymousAccount(credentials("{\"GoogleID\":\"g-1\",\"AppleID\":\"a-1\"}"), heard);
        assertEquals(2002, (int) ((PSAuthenticationError) next()).getCode());
        auth.mergeAnonymousAccount(credentials("{\"GoogleID\":\"g-1\"}"), heard);
        assertEquals("g-1", identity(next(), PSUserIdentityType.GoogleID));
        auth.mergeAnonymousAccount(credentials("{\"FacebookID\":\"fb-2\"}"), heard);
        assertEquals(1004, (int) ((PSAuthenticationError) next()).getCode());

        // Modify with a GoogleID fails here, while a phone number together with an AppleID
        // succeeds. The stored phone number has its space removed, so 555 0100 becomes 5550100.
        auth.modify(credentials("{\"GoogleID\":\"g-9\"}"), heard);
        assertTrue(next() instanceof PSAuthenticationError);
        auth.modify(credentials("{\"PSPhoneNumber\":\"555 0100\",\"AppleID\":\"a-1\"}"), heard);
        assertEquals("a-1", identity(next(), PSUserIdentityType.AppleID));
        assertEquals("5550100", identity(PlayLinkSDK.getCurrentUserCredentials(), PSUserIdentityType.PSPhoneNumber));
        auth.logout(heard);
        assertEquals("logged out", next());

        // A string that is not a token fails. A token whose claims hold sub 44 and googleId g-2
        // logs in with that Google id.
        auth.loginWithJWT("not-a-token", heard);
        assertTrue(next() instanceof PSAuthenticationError);
        auth.loginWithJWT(jwt("{\"sub\":\"44\",\"googleId\":\"g-2\"}"), heard);
        assertEquals("g-2", identity(next(), PSUserIdentityType.GoogleID));
        // The JWT login flag may be set after the login callback fires, so the test waits for it
        // before logging out. Logout must clear the flag along with the current user.
        await(((PSDomainLogicAuthenticationImpl) auth)::getLoginWithJwtState);
        auth.logout(heard);
        assertEquals("logged out", next());
        assertFalse(((PSDomainLogicAuthenticationImpl) auth).getLoginWithJwtState());
        assertNull(PlayLinkSDK.getCurrentUserCredentials());
        // With no current user, modify fails with 1003, the same code as a logout with nobody
        // logged in.
        auth.modify(credentials("{\"GoogleID\":\"g-9\"}"), heard);
        assertEquals(1003, (int) ((PSAuthenticationError) next()).getCode());
    }

    @Test
    public void couponFromADeepLinkIsValidatedOnLoginReadAndRedeemedOnce() {
        activate();
        // This listener records only the coupon and drops the error argument.
        PlayLinkSDK.coupon().setListener((coupon, error) -> mHeard.add(coupon));
        // The link's couponId is held until login. The _p parameter is not valid JSON, and that
        // must not stop the coupon from being read.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?couponId=WELCOME-100K&_p=not-json")));
        PlayLinkSDK.auth().loginWithJWT(jwt("{\"sub\":\"45\"}"), new Heard());
        // Login answers first; then the coupon listener receives the validated coupon. Its name,
        // Welcome bonus, does not appear in the link, so it comes from the back end.
        assertTrue(next() instanceof PSUserIdentityCredentials);
        assertEquals("WELCOME-100K", ((PSCouponDataModel) next()).couponId);
        assertEquals("Welcome bonus", PlayLinkSDK.coupon().getCoupon().couponName);

        PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> redeemed = new PSDomainCoupon.CouponCallback<>() {
            @Override public void onSuccess(PSCouponDataModel coupon) { mHeard.add(coupon); }
            @Override public void onFailure(PSCouponDataModel coupon, PSCouponError error) { mHeard.add(error); }
        };
        // The first redeem succeeds. A second redeem of the same coupon reaches onFailure with a
        // PSCouponError.
        PlayLinkSDK.coupon().redeemCoupon(redeemed);
        assertTrue(((PSCouponDataModel) next()).redemptionSuccessful);
        PlayLinkSDK.coupon().redeemCoupon(redeemed);
        assertTrue(next() instanceof PSCouponError);
    }

    @Test
    public void rewardsReachThePlatformAndItsUserThroughTheSdkAndUnity() {
        // Calls made before activation, through the SDK and through the Unity proxy, must not
        // throw. The waits below only look for effects of the later calls.
        PlayLinkSDK.rewards().purchase("partner", 1, 1, "r-0");
        PlayLinkUnityProxy.rewards().portalView();
        activate();
        PlayLinkSDK.rewards().purchase("partner", 1234.6, 99.4, "r-1");
        PlayLinkUnityProxy.rewards().portalView();
        // The cost 1234.6 is logged rounded as lp_cost 1235. The balance 99.4 becomes the user
        // attribute lp_balance 99, and the purchase and the portal view each tag the user with
        // their own attribute.
        await(() -> MParticle.getInstance().getLoggedEvents().stream().anyMatch(e -> "1235".equals(e.getCustomAttributes().get("lp_cost"))));
        await(() -> {
            Map<String, Object> user = MParticle.getInstance().Identity().getCurrentUser().getUserAttributes();
            return "99".equals(user.get("lp_balance")) && user.containsKey("ps_reward_purchaser") && user.containsKey("ps_rewards_viewer");
        });
    }

    @Test
    public void pauseAfterActivationAsksThePlatformToUpload() {
        activate();
        int before = MParticle.getInstance().getUploadCount();
        // After activation, the pause event causes exactly one mParticle upload. It is counted
        // right away, without waiting.
        PlayLinkSDK.postLifeCycleOnPauseEvent();
        assertEquals(before + 1, MParticle.getInstance().getUploadCount());
    }

    @Test
    public void jwtLoginCarriesTheTokensEmailAndPhone() {
        activate();
        // The token's email and phoneNumber claims end up in three places: the returned
        // credentials, the encoded current credentials under emailAddress, and mParticle's user as
        // its Email and MobileNumber identities.
        PlayLinkSDK.auth().loginWithJWT(jwt("{\"sub\":\"46\",\"email\":\"p46@example.com\",\"phoneNumber\":\"5550146\"}"), new Heard());
        assertEquals("5550146", identity(next(), PSUserIdentityType.PSPhoneNumber));
        String current = Converters.encodeUserIdentityCredentials(PlayLinkSDK.getCurrentUserCredentials());
        assertTrue(current, current.contains("\"emailAddress\":\"p46@example.com\""));
        Map<MParticle.IdentityType, String> user = MParticle.getInstance().Identity().getCurrentUser().getUserIdentities();
        assertEquals("p46@example.com", user.get(MParticle.IdentityType.Email));
        assertEquals("5550146", user.get(MParticle.IdentityType.MobileNumber));
    }

    @Test
    public void installationInformationTellsANewInstallFromAReinstall() {
        // The app's listener claims a new install and supplies no date of its own.
        PlayLinkSDK.InstallationListener newInstall = new PlayLinkSDK.InstallationListener() {
            @Override public boolean isNewInstall() { return true; }
            @Override public Date newInstallDate() { return null; }
        };
        activate(newInstall);
        // Installation info becomes available only some time after activation, so the test waits
        // until it is non-null.
        await(() -> PlayLinkSDK.getAppInstallationInformation() != null);
        PSAppInstallationInfo first = PlayLinkSDK.getAppInstallationInformation();
        assertTrue(first.mIsNewInstall);
        // A later tech event of the same launch keeps its result.
        PSServiceEventBus bus = PSPlaylinkManager.getInstance().getServiceEventBus();
        AtomicBoolean heard = new AtomicBoolean();
        // The handler posts to the main looper, so await's pump is what sets heard. This proves
        // the tech event has passed through the bus before the info is read again.
        bus.register(PSTechEvent.class, event -> new Handler(Looper.getMainLooper()).post(() -> heard.set(true)));
        bus.publishEvent("tech", null, new PSTechEvent("tech", new Date()));
        await(heard::get);
        assertTrue(PlayLinkSDK.getAppInstallationInformation().mIsNewInstall);

        // Clearing the on-disk store and launching again makes the SDK see a reinstall. Although
        // the listener still claims a new install, the SDK reports a reinstall and keeps the first
        // install date.
        PSPlaylinkManager.getInstance().getServicePersistence().getOnDiskKeyValueStore().clearData();
        launch();
        activate(newInstall);
        await(() -> PlayLinkSDK.getAppInstallationInformation() != null);
        PSAppInstallationInfo again = PlayLinkSDK.getAppInstallationInformation();
        assertFalse(again.mIsNewInstall);
        assertTrue(again.mIsReinstall);
        assertEquals(first.mInstallDate, again.mInstallDate);
    }

    @Test
    public void linkOutsidePlayLinkGoesToTheAppsDeepLinkListener() {
        activate();
        // A link whose host is not playlink goes to the app's deep-link listener as a map. The map
        // holds the full link under URL plus each query parameter, so table becomes 7.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://lobby?table=7")));
        Map<?, ?> link = (Map<?, ?>) next();
        assertEquals("myvegas://lobby?table=7", link.get("URL"));
        assertEquals("7", link.get("table"));
        // An intent without extras parses to an empty cross-promo payload rather than null.
        assertTrue(NotificationsUtilities.parseCrossPromoNotificationPayload(new Intent()).isEmpty());
    }

    @Test
    public void resetInDevelopmentLetsTheSdkActivateAgain() {
        activate();
        // With the Development options, reset returns the facade to stubs and to not initialized.
        // A second activation then succeeds instead of being rejected as already activated.
        PlayLinkSDK.reset();
        assertFalse(PlayLinkSDK.isInitialized());
        assertTrue(PlayLinkSDK.rewards() instanceof StubRewards);
        activate();
        assertTrue(PlayLinkSDK.isInitialized());
    }
}
