/*
 * Unity player activity that wires the Facebook SDK into the activity lifecycle, forwards deep
 * links to Unity, and offers public helpers (OS release, advertising ID, public IP, permission
 * checks) that nothing in this class calls itself. onCreate builds the shared callbackManager and
 * routes the launch intent through onNewIntent, the same path that later intents take, and
 * onActivityResult hands results to that manager. Every third-party call goes through a static
 * monitored wrapper, which logs it, returns a placeholder when DexBridge reports that SDK
 * disabled, and otherwise times it with StartTimeStats. onCreate marks launching as started, and
 * onStart or onDestroy clears that flag.
 */
package com.jalriria.myvegas.customizations;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.unity.FB;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyVegasActivity extends UnityPlayerActivity {
    /**
     * Set to the newest instance in onCreate so static code can reach the live activity; nothing
     * in this class clears it.
     */
    public static MyVegasActivity activityInstance;

    protected static final String TAG = "MyVegasActivity";

    /**
     * Null when the Facebook SDK is disabled, because monitoredCreateCallbackManager returns null
     * then; onActivityResult checks for that.
     */
    public static CallbackManager callbackManager;

    public void ActivityLog( String msg ) {
        Log.d( TAG, msg );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/jalriria/myvegas/customizations/MyVegasActivity;->onCreate(Landroid/os/Bundle;)V");
        // The flag stays true from creation until onStart sets it back to false.
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);

        ActivityLog( "onCreate: Start" );

        // Assigned before super.onCreate, so the static reference is already set while
        // UnityPlayerActivity initializes.
        activityInstance = this;
        super.onCreate(savedInstanceState);

        ActivityLog( "onCreate: Configuring Facebook" );
        // FB receives the launch intent here and again inside onNewIntent below, because onCreate
        // passes getIntent() through onNewIntent so that a deep link which starts the app takes
        // the same path as one that arrives later.
        monitoredSetIntent(getIntent());
        callbackManager = monitoredCreateCallbackManager();
        onNewIntent( getIntent() );

        ActivityLog( "onCreate: Complete" );

        // Each line shows true only if the permission is both declared in the manifest and
        // currently granted, as hasPermission decides.
        ActivityLog( "Has Permission READ_PHONE_STATE: " + hasPermission("android.permission.READ_PHONE_STATE"));
        ActivityLog( "Has Permission WRITE_EXTERNAL_STORAGE: " + hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        ActivityLog( "Has Permission ACCESS_FINE_LOCATION: " + hasPermission("android.permission.ACCESS_FINE_LOCATION"));
        ActivityLog( "Has Permission ACCESS_COARSE_LOCATION: " + hasPermission("android.permission.ACCESS_COARSE_LOCATION"));
        ActivityLog( "Has Permission READ_EXTERNAL_STORAGE: " + hasPermission("android.permission.READ_EXTERNAL_STORAGE"));
        ActivityLog( "Has Permission LOCATION_HARDWARE: " + hasPermission("android.permission.LOCATION_HARDWARE"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLog( "onActivityResult: requestCode[" + requestCode + "] resultCode[" + resultCode + "] intent[" + ((null==data)?"null": monitoredIntentToString(data)) + "]" );
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results are forwarded only when a manager exists, and the returned handled flag
        // is not used.
        if ( callbackManager != null ) {
            monitoredOnActivityResult(callbackManager, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent( intent );
        monitoredSetIntent(intent);
        String action = monitoredGetAction(intent);
        final String encodedURL = monitoredGetDataString(intent);
        // Only a VIEW intent with a non-null data string counts as a deep link; any other intent
        // stops after the FB update above.
        if (Intent.ACTION_VIEW.equals(action) && encodedURL != null) {
            // Sends the raw data string to the Unity GameObject Managers/NativeBridge, method
            // OnAppLaunchByDeepLink.
            UnityPlayer.UnitySendMessage("Managers/NativeBridge", "OnAppLaunchByDeepLink", encodedURL);
            Log.d("App Link seen before simulating sendGridClick", encodedURL);
            // The request runs on a new thread because Android throws NetworkOnMainThreadException
            // for network use on the main thread, and onNewIntent returns without waiting for it.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection sendGridConnection = null;
                    try {
                        // A data string with a scheme that URL does not know fails here with
                        // MalformedURLException, which is logged below.
                        URL requestedSendGridURL = new URL(encodedURL);
                        // openConnection only prepares the request; nothing is sent until the
                        // Location header is read, which connects implicitly.
                        sendGridConnection = (HttpURLConnection) requestedSendGridURL.openConnection();
                        //Do NOT follow redirects
                        sendGridConnection.setInstanceFollowRedirects(false);

                        //Read the redirect target from the location header
                        URL longURL = new URL(sendGridConnection.getHeaderField("Location"));

                    } catch (MalformedURLException e) {
                        // Also reached when the response has no Location header, because a URL
                        // built from null fails with this exception.
                        Log.e("App Link malformed, cant send to sendgrid", Log.getStackTraceString(e));
                    } catch (IOException e) {
                        Log.e("App Link had a problem unable to send to send grid", Log.getStackTraceString(e));
                    } finally {
                        // The connection is disconnected on failure too, as long as openConnection
                        // has produced one.
                        if (sendGridConnection != null) {
                            sendGridConnection.disconnect();
                        }
                    }
                }
            });
            thread.start();
        }
    }

    public String getAndroidReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns an empty string when the lookup throws anything, including the IllegalStateException
     * that Google's call raises on the main thread. When the ads SDK is disabled, the info is null
     * and monitoredGetId, which checks the same flag, returns its placeholder without touching it.
     */
    public String getAdvertisingID() {
        AdvertisingIdClient.Info adInfo;
        try {
            adInfo = monitoredGetAdvertisingIdInfo(this);
        } catch (IOException e) {
            Log.e(TAG, "getAdvertisingID: " + e);
            return "";
        } catch (Throwable e) {
            Log.e(TAG, "getAdvertisingID: " + e);
            return "";
        }

        return monitoredGetId(adInfo);
    }

    public String getIPAddress( ) throws Exception {
        URL whatismyip = new URL("http://checkip.amazonaws.com");
        BufferedReader in = null;
        String ip = null;
        try {
            in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));

            ip = in.readLine(); //you get the IP as a String
        } catch (Throwable t) {
            System.out.println("0.0.0.0");
            return "0.0.0.0";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println(ip);
        return ip;
    }

    /**
     * Only a permission found in the app's own requested list reaches the grant check, so an
     * undeclared permission, a declared but denied one, or any lookup exception all give false.
     */
    public boolean hasPermission( String permission ) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // SafeDK-monitored calls into third-party SDKs

    public static String monitoredGetId(AdvertisingIdClient.Info info) {
        // When the ads SDK is disabled this returns DexBridge's empty String without calling
        // getId, so a null info is never dereferenced on that path.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        String id = info.getId();
        instance.stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        return id;
    }

    /**
     * Returns null when the ads SDK is disabled. Any throwable from the lookup, checked or not,
     * leaves unchanged through sneakyThrow, so only IOException needs to be declared.
     */
    public static AdvertisingIdClient.Info monitoredGetAdvertisingIdInfo(Context context) throws IOException {
        try {
            Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
            if (!DexBridge.isSDKEnabled("com.google.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.google.ads",
                    "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            instance.stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
            return advertisingIdInfo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null instead of a manager when the Facebook SDK is disabled, so callers must check
     * for null as onActivityResult does.
     */
    public static CallbackManager monitoredCreateCallbackManager() {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook",
                "Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
        CallbackManager manager = CallbackManager.Factory.create();
        instance.stopMeasure("Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
        return manager;
    }

    public static boolean monitoredOnActivityResult(CallbackManager manager,
            int requestCode, int resultCode, Intent data) {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            // False, meaning not handled, is what the caller gets when Facebook is disabled.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook",
                "Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
        boolean handled = manager.onActivityResult(requestCode, resultCode, data);
        instance.stopMeasure("Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
        return handled;
    }

    public static void monitoredSetIntent(Intent intent) {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/unity/FB;->SetIntent(Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/unity/FB;->SetIntent(Landroid/content/Intent;)V");
        FB.SetIntent(intent);
        instance.stopMeasure("Lcom/facebook/unity/FB;->SetIntent(Landroid/content/Intent;)V");
    }

    public static String monitoredGetAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        // A null intent gives DexBridge's empty String instead of a NullPointerException; the two
        // wrappers below use the same guard.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    public static String monitoredGetDataString(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getDataString()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getDataString();
    }

    public static String monitoredIntentToString(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->toString()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.toString();
    }

    @Override
    protected void onDestroy() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/jalriria/myvegas/customizations/MyVegasActivity;->onDestroy()V");
        super.onDestroy();
        // The flag is also cleared here, for an activity destroyed without having reached onStart.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/jalriria/myvegas/customizations/MyVegasActivity;->onStart()V");
        super.onStart();
        // Ends the launching span begun in onCreate; later starts just set false again.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    // Rethrows any throwable unchanged without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at run time and the original
        // throwable propagates as it is. T is inferred as RuntimeException at the call site, so
        // callers need not declare it, and the RuntimeException return type lets them write throw
        // so that the compiler sees the path end.
        throw (T) thrown;
    }
}
