/*
 * Runs one scripted session in a single test and prints what each call returns or what its
 * callback hears, instead of asserting. The order of steps matters: the server URL property and
 * the providers come before the activity is set up, and the coupon listener is set before
 * activation. Stored activation events are pulled only after frames have let activation run, and
 * the logins come before the coupon is read and redeemed. Between steps, frames pumps the main
 * looper for a fixed count rather than waiting on a condition.
 */
package com.jalriria.myvegas.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalriria.myvegas.MyVegasActivity;
import com.jalriria.playlinksdk.PlayLinkUnityProxy;
import com.jalriria.playlinksdk.PlayLinkUnityProxyAuthentication;
import com.jalriria.playlinksdk.PlayLinkUnityProxyCoupon;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import playlink.backend.BackendServer;

/**
 * The start: Android's part that Robolectric does not do, then Unity's part. It starts the stand-in back end, launches
 * the launcher activity with a deep link, and makes the calls a Unity game makes, printing what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Login JSON carrying both a PlayerID and a FacebookID, used for the social login.
     */
    static final String SOCIAL = "{\"userCreationDate\":1700000000,\"userIdentities\":{\"PlayerID\":\"42\",\"FacebookID\":\"fb-42\"}}";
    static final String ANONYMOUS = "{\"userCreationDate\":1700000000,\"userIdentities\":{\"PlayerID\":\"7\"}}";

    /** Runs the main looper a while, as Unity's frames would, while the SDK answers on its threads. */
    static void frames(int count) throws InterruptedException {
        // Each frame idles the main looper and then sleeps 10 ms, so frames(100) gives the SDK
        // about one second.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String jwt(String claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // An unsigned JWT: URL-safe Base64 without padding of the header, a dot, the encoded
        // claims, and a trailing dot for the empty signature.
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + b64.encodeToString(claims.getBytes()) + ".";
    }

    static PlayLinkUnityProxyAuthentication.JSONLoginCallback login(String name) {
        // Labels the printed lines with name, so the output shows which login answered.
        return new PlayLinkUnityProxyAuthentication.JSONLoginCallback() {
            @Override public void onJSONSuccess(String credentials) { System.out.println(name + " -> onJSONSuccess(" + credentials + ")"); }
            @Override public void onJSONFailure(String error) { System.out.println(name + " -> onJSONFailure(" + error + ")"); }
        };
    }

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer();
        // Set before the providers and the activity are created, so the SDK reaches this server.
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, server.start());
        AndroidHost.createProviders();
        MyVegasActivity activity = Robolectric.buildActivity(MyVegasActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink/open?couponId=WELCOME-100K"))).setup().get();

        System.out.println("getVersion -> " + PlayLinkUnityProxy.getVersion());
        System.out.println("getAdvertisingID -> \"" + activity.getAdvertisingID() + "\", getAndroidReleaseVersion -> " + activity.getAndroidReleaseVersion());
        // Set before activation and the logins, so any coupon delivered during them is printed.
        PlayLinkUnityProxy.coupon().setListener((PlayLinkUnityProxyCoupon.CouponListener) (coupon, error) ->
                System.out.println("DidReceiveCoupon(" + coupon + ", " + error + ")"));
        // Activation messages stay buffered until pullStoredActivationEvents; the 50 frames in
        // between let activation run first.
        PlayLinkUnityProxy.activateWithStoredSettings();
        frames(50);
        PlayLinkUnityProxy.pullStoredActivationEvents();
        frames(5);
        System.out.println("isInitialized -> " + PlayLinkUnityProxy.isInitialized() + ", getEnvironment -> " + PlayLinkUnityProxy.getEnvironment()
                + ", getLogLevel -> " + PlayLinkUnityProxy.getLogLevel());

        PlayLinkUnityProxy.auth().loginJSONWithSocial(SOCIAL, login("loginJSONWithSocial"));
        frames(100);
        System.out.println("getCurrentUserCredentials -> " + PlayLinkUnityProxy.getCurrentUserCredentials());
        // The social user is logged out before the anonymous login.
        PlayLinkUnityProxy.auth().logoutJSON(new PlayLinkUnityProxyAuthentication.JSONLogoutCallback() {
            @Override public void onJSONSuccess() { System.out.println("logoutJSON -> onJSONSuccess()"); }
            @Override public void onJSONFailure(String error) { System.out.println("logoutJSON -> onJSONFailure(" + error + ")"); }
        });
        frames(100);
        PlayLinkUnityProxy.auth().loginJSONWithAnonymous(ANONYMOUS, login("loginJSONWithAnonymous"));
        frames(100);
        PlayLinkUnityProxy.auth().loginJSONWithJWT(jwt("{\"sub\":\"99\",\"facebookId\":\"fb-99\"}"), login("loginJSONWithJWT"));
        frames(100);
        System.out.println("getCouponString -> " + PlayLinkUnityProxy.coupon().getCouponString());
        PlayLinkUnityProxy.coupon().redeemCoupon(new PlayLinkUnityProxyCoupon.RedeemCouponCallback() {
            @Override public void OnSuccess(String coupon) { System.out.println("redeemCoupon -> OnSuccess(" + coupon + ")"); }
            @Override public void OnFailure(String error) { System.out.println("redeemCoupon -> OnFailure(" + error + ")"); }
        });
        frames(100);

        MyVegasActivity.handleException("GameManager", "NullReferenceException: chips",
                "GameManager:Deal (int) (at Assets/Scripts/GameManager.cs:42)\nTable:Update () (at Assets/Scripts/Table.cs:7)", false);
        // Polls up to 100 times five frames, about five seconds, until an event file mentions
        // chips.
        for (int i = 0; i < 100 && !AndroidHost.crashlyticsEvents(activity.getFilesDir().toPath()).contains("chips"); i++) {
            frames(5);
        }
        System.out.println("handleException -> Crashlytics wrote: " + AndroidHost.crashlyticsEvents(activity.getFilesDir().toPath()));
        server.stop();
    }
}
