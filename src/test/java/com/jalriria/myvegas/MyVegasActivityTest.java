/*
 * Drives MyVegasActivity and the PlayLinkUnityProxy bridge against a local BackendServer, one
 * scenario per test. startAsAndroidDoes first resets the SDK's static state, so singletons, login
 * flags and buffered Unity messages from a previous test cannot leak in. Each test then launches
 * the activity with a deep link and makes the calls Unity would. Answers come on SDK threads and
 * on the main looper, so await pumps the looper until a condition holds. The Unity object records
 * every callback as a string, which the asserts read back through payload.
 */
package com.jalriria.myvegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.internal.CallbackManagerImpl;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.myvegas.blackjack.R;
import com.jalriria.myvegas.example.AndroidHost;
import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.PlayLinkUnityProxy;
import com.jalriria.playlinksdk.PlayLinkUnityProxyActivator;
import com.jalriria.playlinksdk.PlayLinkUnityProxyAuthentication;
import com.jalriria.playlinksdk.PlayLinkUnityProxyCoupon;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.mparticle.MParticle;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import playlink.backend.BackendServer;

/** The launcher activity and the Unity bridge (PlayLinkUnityProxy*), as Android and Unity call them. */
@RunWith(RobolectricTestRunner.class)
public class MyVegasActivityTest {
    /**
     * Used by the launch and coupon tests; capturedCoupon has to end up equal to its couponId,
     * WELCOME-100K.
     */
    static final String COUPON_LINK = "myvegas://playlink/open?couponId=WELCOME-100K";
    /**
     * Player 42's login JSON; the login and merge answers are expected to carry its two identities
     * but not the creation date.
     */
    static final String SOCIAL = "{\"userCreationDate\":1700000000,\"userIdentities\":{\"PlayerID\":\"42\",\"FacebookID\":\"fb-42\"}}";
    /** An unsigned JWT naming player 99 with a Facebook id. */
    static final String JWT = "eyJhbGciOiJub25lIn0.eyJzdWIiOiI5OSIsImZhY2Vib29rSWQiOiJmYi05OSJ9.";

    /**
     * Started fresh for each test and stopped in stopBackEnd; the SDK learns its base URL from a
     * system property.
     */
    private BackendServer mServer;
    /** What Unity heard through its listeners and callbacks, in order. */
    private final Unity mUnity = new Unity();

    @Before
    public void startAsAndroidDoes() throws Exception {
        mServer = new BackendServer();
        // Set before any SDK object below is created, so all of them talk to this server.
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, mServer.start());
        MParticle.reset(null);
        FirebaseApp.clearInstancesForTest();
        // Static singletons and flags outlive a single test in the same JVM; resetting them makes
        // each test start as a fresh process would, which the asserts on isInitialized and on the
        // first Unity answer rely on.
        PSPlaylinkManager.sInstance = null;
        ReflectionHelpers.setStaticField(PSDomainLogicCouponImpl.class, "isLoggedIn", false);
        ReflectionHelpers.setStaticField(PlayLinkUnityProxyActivator.class, "sUnityBindingInitialized", false);
        // Runnables buffered for Unity; a leftover would let the stored-activation tests see an
        // earlier test's messages.
        ReflectionHelpers.<List<?>>getStaticField(PlayLinkUnityProxyActivator.class, "sRunnableBuffer").clear();
        UnityPlayer.sentMessages.clear();
        AndroidHost.createProviders();
        // PlayLinkSDK.sManager is pointed at the instance getInstance returns, so both entry
        // points share one manager.
        PlayLinkSDK.sManager = PSPlaylinkManager.getInstance();
    }

    @After
    public void stopBackEnd() {
        mServer.stop();
        // Cleared so a later test that does not set it cannot reach this stopped server's address.
        System.clearProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY);
    }

    static MyVegasActivity launch(String link) {
        // Only create() runs, not start or resume, so the tests see what onCreate alone does with
        // the link.
        return Robolectric.buildActivity(MyVegasActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
    }

    /** Runs the main looper until done, while the SDK answers on its own threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds: each checks done, idles the main looper, then sleeps 10 ms, so the
        // wait ends after about five seconds. Work that SDK threads post to the main thread runs
        // during the idle.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails here instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    void awaitHeard(String what) throws InterruptedException {
        // Matches by prefix, so awaitHeard("onFailure(") accepts any failure payload; an entry
        // heard in an earlier step also satisfies it.
        await(() -> mUnity.heard.stream().anyMatch(h -> h.startsWith(what)));
    }

    static String capturedCoupon() {
        // Reads the coupon the domain logic holds in memory; the cast requires
        // PlayLinkSDK.coupon() to be a PSDomainLogicCouponImpl.
        return ((PSDomainLogicCouponImpl) PlayLinkSDK.coupon()).restorePayloadFromMemory();
    }

    /** The JSON an answer carries, e.g. {"code":2003} of onJSONFailure({"code":2003}). */
    static JsonObject payload(String answer) {
        // Takes the text from just after the first '(' up to the last character, which drops the
        // closing ')'. Only answers that carry a JSON object can be parsed this way.
        return JsonParser.parseString(answer.substring(answer.indexOf('(') + 1, answer.length() - 1)).getAsJsonObject();
    }

    List<String> authAnswers() {
        // Keeps the login, logout, modify and merge answers, which all start with onJSON, in
        // arrival order; activation and coupon answers are left out.
        return mUnity.heard.stream().filter(h -> h.startsWith("onJSON")).collect(Collectors.toList());
    }

    /** Makes one authentication call and waits until Unity hears its answer. */
    void call(Runnable unityCall) throws InterruptedException {
        // The count taken before the call makes the wait end on this call's own answer, so calls
        // must run one at a time.
        int before = authAnswers().size();
        unityCall.run();
        await(() -> authAnswers().size() > before);
    }

    void activateFromUnity() throws InterruptedException {
        // Uses the same options string the app ships as a resource, then waits for the activation
        // listener's onSuccess().
        String options = RuntimeEnvironment.getApplication().getString(R.string.com_playlink_android_activation_options);
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(options, null, mUnity, mUnity, mUnity);
        awaitHeard("onSuccess()");
    }

    @Test
    public void launchSetsUpFirebaseAndFacebookAndHandsTheLinkToTheSdk() throws Exception {
        // onCreate alone has to set up Firebase for the project, create the Facebook callback
        // manager and pass the link on, so that its couponId is captured.
        MyVegasActivity activity = launch(COUPON_LINK);

        assertSame(activity, MyVegasActivity.activityInstance);
        assertEquals("myvegas-blackjack", FirebaseApp.getInstance().getOptions().getProjectId());
        assertNotNull(activity.callbackManager);
        // The coupon is captured off the main thread, so it is awaited rather than asserted at
        // once.
        await(() -> "WELCOME-100K".equals(capturedCoupon()));
    }

    @Test
    public void linksWhileRunningReachTheSdkUnlessTeakOrJackpot() throws Exception {
        // This launch link carries no coupon, so any coupon captured later comes from onNewIntent.
        MyVegasActivity activity = launch("myvegas://open/lobby");
        List<Uri> reached = new CopyOnWriteArrayList<>();
        // Registered after the launch, so the launch link is not in reached; the data of each
        // PSDeepLinkEvent's intent is recorded.
        PSPlaylinkManager.getInstance().getServiceEventBus().register(PSDeepLinkEvent.class,
                event -> reached.add(((PSDeepLinkEvent) event).getNotificationIntent().getData()));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("teak123://playlink?couponId=TEAK")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.jckpt.me/playlink?couponId=JCKPT")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink/open?couponId=XPROMO-LP50")));

        // Only the third link, with the myvegas scheme, may reach the SDK's event bus. getIntent
        // ends up returning that last link.
        await(() -> "XPROMO-LP50".equals(capturedCoupon()));
        assertEquals(List.of(Uri.parse("myvegas://playlink/open?couponId=XPROMO-LP50")), reached);
        assertEquals("myvegas://playlink/open?couponId=XPROMO-LP50", activity.getIntent().getDataString());
    }

    @Test
    public void activityResultReachesFacebook() {
        MyVegasActivity activity = launch("myvegas://open/lobby");
        // A one-element array, so the lambda can write the result code back.
        int[] resultCode = {0};
        ((CallbackManagerImpl) activity.callbackManager).registerCallback(64206, (code, data) -> {
            resultCode[0] = code;
            return true;
        });

        // The request code matches the registered callback, so the activity has to forward result
        // code 3 to the callback manager.
        activity.onActivityResult(64206, 3, null);

        assertEquals(3, resultCode[0]);
    }

    @Test
    public void unityExceptionIsReportedToCrashlyticsWithItsParsedTrace() throws Exception {
        MyVegasActivity activity = launch("myvegas://open/lobby");

        // Unity trace lines look like Class:Method (args) (at path:line). The asserts expect
        // GameManager:Deal (int) (at Assets/Scripts/GameManager.cs:42) to become symbol
        // GameManager.Deal (int), file GameManager.cs and offset 42, with pc 0.
        MyVegasActivity.handleException("GameManager", "NullReferenceException: chips",
                "GameManager:Deal (int) (at Assets/Scripts/GameManager.cs:42)\nTable.Update (at Assets/Scripts/Table.cs:7)", false);

        Path files = activity.getFilesDir().toPath();
        // Crashlytics writes its event files in the background, so the report is polled until the
        // reason appears, and only then are its frames checked.
        await(() -> AndroidHost.crashlyticsEvents(files).contains("\"reason\":\"NullReferenceException: chips\""));
        String report = AndroidHost.crashlyticsEvents(files);
        assertTrue(report, report.contains("{\"pc\":0,\"symbol\":\"GameManager.Deal (int)\",\"file\":\"GameManager.cs\",\"offset\":42"));
        assertTrue(report, report.contains("{\"pc\":0,\"symbol\":\"Table.Update\",\"file\":\"Table.cs\",\"offset\":7"));
    }

    @Test
    public void unityExceptionWithAnUnreadableLineIsStillReported() throws Exception {
        MyVegasActivity activity = launch("myvegas://open/lobby");

        // The line number after the last colon is empty, so this frame cannot be parsed; the event
        // and its reason still have to be written.
        MyVegasActivity.handleException("Chips", "FormatException: chips", "Chips:Parse () (at Assets/Chips.cs:)", false);

        Path files = activity.getFilesDir().toPath();
        await(() -> AndroidHost.crashlyticsEvents(files).contains("\"reason\":\"FormatException: chips\""));
    }

    @Test
    public void advertisingIdComesFromAmazonSettingsOrPlayServices() {
        MyVegasActivity activity = launch("myvegas://open/lobby");
        // With the default manufacturer the advertising id comes back empty.
        assertEquals("", activity.getAdvertisingID());
        assertEquals(Build.VERSION.RELEASE, activity.getAndroidReleaseVersion());

        // With manufacturer Amazon the id is read from the advertising_id secure setting instead.
        ShadowBuild.setManufacturer("Amazon");
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "amzn-ad-id");
        assertEquals("amzn-ad-id", activity.getAdvertisingID());
    }

    @Test
    public void unityActivatesWithJsonOrStoredSettings() throws Exception {
        launch("myvegas://open/lobby");
        // Empty options are rejected with code 2001, and that failure is the first thing heard
        // because the list starts empty.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener("{}", null, mUnity, mUnity, mUnity);
        awaitHeard("onFailure(");
        assertEquals(2001, payload(mUnity.heard.get(0)).get("code").getAsInt());

        // With the binding flag reset in setup, the stored activation's messages wait in
        // sRunnableBuffer. UnityPlayer receives nothing until pullStoredActivationEvents drains
        // them.
        PlayLinkUnityProxy.activateWithStoredSettings();
        List<?> stored = ReflectionHelpers.getStaticField(PlayLinkUnityProxyActivator.class, "sRunnableBuffer");
        await(() -> !stored.isEmpty());
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        PlayLinkUnityProxy.pullStoredActivationEvents();
        await(() -> UnityPlayer.sentMessages.size() == 2);
        // Compared as sets, so the order of the two messages does not matter; the deep link is the
        // launch link, with its slashes escaped in the JSON.
        assertEquals(Set.of(List.of("PlayLink", "OnActivationSuccess", ""), List.of("PlayLink", "OnDeepLink", "{\"URL\":\"myvegas:\\/\\/open\\/lobby\"}")),
                UnityPlayer.sentMessages.stream().map(List::of).collect(Collectors.toSet()));
    }

    @Test
    public void kindleFireActivatesWithTheAmazonSettings() throws Exception {
        // The manufacturer and model make activateWithStoredSettings take the Amazon settings
        // path, which still has to end in OnActivationSuccess.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        launch("myvegas://open/lobby");
        PlayLinkUnityProxy.activateWithStoredSettings();
        List<?> stored = ReflectionHelpers.getStaticField(PlayLinkUnityProxyActivator.class, "sRunnableBuffer");
        await(() -> !stored.isEmpty());
        PlayLinkUnityProxy.pullStoredActivationEvents();
        await(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> List.of(m).equals(List.of("PlayLink", "OnActivationSuccess", ""))));
    }

    @Test
    public void unityInfoFollowsActivation() throws Exception {
        launch("myvegas://open/lobby");
        // Before activation the bridge reports not initialized, environment 0 and credentials as
        // the text null; a successful activation switches the environment to 1.
        assertEquals("1.2.0.1027", PlayLinkUnityProxy.getVersion());
        assertFalse(PlayLinkUnityProxy.isInitialized());
        assertEquals(0, PlayLinkUnityProxy.getEnvironment());
        assertEquals(2, PlayLinkUnityProxy.getLogLevel());
        assertEquals("null", PlayLinkUnityProxy.getCurrentUserCredentials());

        activateFromUnity();
        assertTrue(PlayLinkUnityProxy.isInitialized());
        assertEquals(1, PlayLinkUnityProxy.getEnvironment());
        assertEquals("{\"userIdentities\":{}}", PlayLinkUnityProxy.getCurrentUserCredentials());
    }

    @Test
    public void unityAuthenticatesInJson() throws Exception {
        launch("myvegas://open/lobby");
        activateFromUnity();
        PlayLinkUnityProxyAuthentication auth = PlayLinkUnityProxy.auth();

        // Each call waits for its own answer, so the answers line up one to one with these seven
        // calls. A social login with only a FacebookID fails with code 2003. The full SOCIAL login
        // succeeds, modify adds the email and logout answers without a payload. The anonymous
        // login adds a guest id, merge returns player 42 and the JWT login returns player 99.
        call(() -> auth.loginJSONWithSocial("{\"userCreationDate\":1700000000,\"userIdentities\":{\"FacebookID\":\"fb-1\"}}", mUnity));
        call(() -> auth.loginJSONWithSocial(SOCIAL, mUnity));
        call(() -> auth.modifyJSON("{\"userIdentities\":{\"PSEmail\":\"p42@example.com\"}}", mUnity));
        call(() -> auth.logoutJSON(mUnity));
        call(() -> auth.loginJSONWithAnonymous("{\"userCreationDate\":1700000000,\"userIdentities\":{\"PlayerID\":\"7\"}}", mUnity));
        call(() -> auth.mergeJSON(SOCIAL, mUnity));
        call(() -> auth.loginJSONWithJWT(JWT, mUnity));

        List<String> answers = authAnswers();
        assertEquals(2003, payload(answers.get(0)).get("code").getAsInt());
        String player42 = "{\"userIdentities\":{\"FacebookID\":\"fb-42\",\"PlayerID\":\"42\"}}";
        assertEquals(JsonParser.parseString(player42), payload(answers.get(1)));
        // Puts emailAddress in front of player42's fields: substring(1) drops player42's opening
        // brace, which the prefix supplies.
        assertEquals(JsonParser.parseString("{\"emailAddress\":\"p42@example.com\"," + player42.substring(1)), payload(answers.get(2)));
        assertEquals("onJSONSuccess()", answers.get(3));
        JsonObject guest = payload(answers.get(4)).getAsJsonObject("userIdentities");
        assertEquals("7", guest.get("PlayerID").getAsString());
        // The guest id is generated, so only its presence is checked.
        assertTrue(guest.has("JalriRiaGuestID"));
        assertEquals(JsonParser.parseString(player42), payload(answers.get(5)));
        assertEquals(JsonParser.parseString("{\"userIdentities\":{\"FacebookID\":\"fb-99\",\"PlayerID\":\"99\"}}"), payload(answers.get(6)));
    }

    @Test
    public void unityCouponIsCapturedValidatedAndRedeemedOnce() throws Exception {
        launch(COUPON_LINK);
        PlayLinkUnityProxyCoupon coupon = PlayLinkUnityProxy.coupon();
        // Set before activation and login, so DidReceiveCoupon, which is awaited after the JWT
        // login, reaches mUnity.
        coupon.setListener((PlayLinkUnityProxyCoupon.CouponListener) mUnity);
        activateFromUnity();
        PlayLinkUnityProxy.auth().loginJSONWithJWT(JWT, mUnity);
        awaitHeard("DidReceiveCoupon(");
        assertTrue(coupon.getCouponString(), coupon.getCouponString().contains("\"couponId\":\"WELCOME-100K\""));

        // The first redemption succeeds; the second one of the same coupon must fail with error
        // code 409.
        coupon.redeemCoupon((PlayLinkUnityProxyCoupon.RedeemCouponCallback) mUnity);
        awaitHeard("OnSuccess(");
        List<PSCouponError> errors = new CopyOnWriteArrayList<>();
        // This overload takes the domain callback, which hands over the PSCouponError itself so
        // its code can be read.
        coupon.redeemCoupon(new PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override public void onSuccess(PSCouponDataModel result) { }
            @Override public void onFailure(PSCouponDataModel result, PSCouponError error) { errors.add(error); }
        });
        await(() -> !errors.isEmpty());
        assertEquals(409, (int) errors.get(0).getCode());
    }

    /** Unity's side: every listener and callback it hands the bridge, recording what each hears. */
    static class Unity implements PlayLinkUnityProxy.ActivationStateListener, PlayLinkUnityProxy.AttributionListener,
            PlayLinkUnityProxy.DeepLinkResponseListener, PlayLinkUnityProxyAuthentication.JSONLoginCallback,
            PlayLinkUnityProxyAuthentication.JSONLogoutCallback, PlayLinkUnityProxyAuthentication.JSONModifyCallback,
            PlayLinkUnityProxyAuthentication.JSONMergeCallback, PlayLinkUnityProxyCoupon.RedeemCouponCallback,
            PlayLinkUnityProxyCoupon.CouponListener {
        /**
         * Thread-safe list: SDK threads add to it while await reads it on the test thread.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override public void onSuccess() { heard.add("onSuccess()"); }
        @Override public void onSuccess(String result) { heard.add("onSuccess(" + result + ")"); }
        @Override public void onFailure(String error) { heard.add("onFailure(" + error + ")"); }
        /**
         * Returns the result of add, which a list always answers true, so every deep link counts
         * as handled.
         */
        @Override public boolean onDeepLink(String link) { return heard.add("onDeepLink(" + link + ")"); }
        @Override public void onJSONSuccess() { heard.add("onJSONSuccess()"); }
        @Override public void onJSONSuccess(String credentials) { heard.add("onJSONSuccess(" + credentials + ")"); }
        @Override public void onJSONFailure(String error) { heard.add("onJSONFailure(" + error + ")"); }
        /**
         * The coupon callbacks start with a capital O, which keeps their entries apart from
         * activation's onSuccess and onFailure for awaitHeard.
         */
        @Override public void OnSuccess(String coupon) { heard.add("OnSuccess(" + coupon + ")"); }
        @Override public void OnFailure(String error) { heard.add("OnFailure(" + error + ")"); }
        @Override public void DidReceiveCoupon(String coupon, String error) { heard.add("DidReceiveCoupon(" + coupon + ", " + error + ")"); }
    }
}
