/*
 * Exercises the customized MyVegasActivity. onCreate has to record the launch, keep the activity
 * and its intent for Facebook, and forward a deep link to Unity. Later links go to Unity and are
 * requested over HTTP once, without following redirects. Activity results reach the Facebook
 * callback manager, and the device helpers answer for advertising id, release version, permissions
 * and public address. Local servers listen on loopback with system-chosen ports, and process-wide
 * changes such as the proxy properties are undone in finally blocks.
 */
package com.jalriria.myvegas.customizations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.unity.FB;
import com.safedk.android.analytics.StartTimeStats;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyVegasActivityTest {

    @Before
    public void clearUnity() {
        // The static message list is shared by all tests, so without clearing it, counts such as
        // one message after launch would include earlier tests' messages.
        UnityPlayer.sentMessages.clear();
    }

    private static MyVegasActivity launch(Intent intent) {
        ActivityController<MyVegasActivity> controller = Robolectric.buildActivity(MyVegasActivity.class, intent);
        // Only onCreate runs, and the launch intent is handled there.
        return controller.create().get();
    }

    @Test
    public void launchRecordsStartHandsIntentToFacebookAndRunsItAsNewIntent() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://open/lobby"));
        MyVegasActivity activity = launch(launch);

        assertTrue(StartTimeStats.getInstance().isLaunching(StartTimeStats.LaunchStatus.LauncherActivity));
        assertSame(activity, MyVegasActivity.activityInstance);
        assertSame(launch, FB.intent);
        assertNotNull(MyVegasActivity.callbackManager);
        // Exactly one Unity message is sent, and element 2, its text, is the launch link.
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertEquals("myvegas://open/lobby", UnityPlayer.sentMessages.get(0)[2]);
    }

    @Test
    public void deepLinkGoesToUnityAndIsRequestedWithoutFollowingTheRedirect() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port. The handler records each path and answers 302
        // to /long, so a client that followed redirects would add a second path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/long");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            // ACTION_MAIN carries no data, so nothing is sent to Unity.
            MyVegasActivity activity = launch(new Intent(Intent.ACTION_MAIN));
            assertTrue(UnityPlayer.sentMessages.isEmpty());

            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
            activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            String[] message = UnityPlayer.sentMessages.get(0);
            assertEquals("Managers/NativeBridge", message[0]);
            assertEquals("OnAppLaunchByDeepLink", message[1]);
            assertEquals(link, message[2]);
            // Polls up to 100 times 50 ms for the first request, then waits another 200 ms so that
            // a followed redirect to /long would have time to show up before the comparison.
            for (int i = 0; i < 100 && paths.isEmpty(); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            assertEquals(List.of("/click"), paths);

            // A link that is not a URL still has to be handled, and its failure logged.
            activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas:not-a-url")));
            for (int i = 0; i < 100 && !loggedMalformed(); i++) {
                Thread.sleep(50);
            }
            assertTrue(loggedMalformed());
        } finally {
            server.stop(0);
        }
    }

    private static boolean loggedMalformed() {
        // The text is looked for in the log tag, not in the message.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("App Link malformed"));
    }

    @Test
    public void activityResultReachesTheFacebookCallbackManager() {
        MyVegasActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        AtomicInteger seen = new AtomicInteger();
        ((CallbackManagerImpl) MyVegasActivity.callbackManager).registerCallback(64206, (resultCode, data) -> {
            seen.set(resultCode);
            return true;
        });

        activity.onActivityResult(64206, 7, null);

        assertEquals(7, seen.get());
    }

    @Test
    public void unityHelpersAnswerFromTheDevice() {
        MyVegasActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        assertEquals("", activity.getAdvertisingID());
        assertEquals(Build.VERSION.RELEASE, activity.getAndroidReleaseVersion());
        // Granted at install, as a device grants a normal permission.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET");
        assertTrue(activity.hasPermission("android.permission.INTERNET"));
        // The shadow never granted this permission, so it reads as denied.
        assertFalse(activity.hasPermission("android.permission.READ_PHONE_STATE"));
    }

    @Test
    public void publicAddressComesFromTheAddressServiceOrIsZeros() throws Exception {
        // The service's URL has no path, which HttpServer's contexts cannot match: a plain socket answers.
        AtomicReference<String> status = new AtomicReference<>("200 OK");
        // Serves as the HTTP proxy: once http.proxyHost points here, the address request arrives
        // at this socket whatever host it names.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            while (true) {
                try (Socket client = proxy.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads and drops the request line and headers up to the blank line that ends
                    // them.
                    while (!request.readLine().isEmpty()) { }
                    // Content-Length 12 covers the eleven characters of the address plus the
                    // newline; the status is read per request, so the test can switch it between
                    // calls.
                    client.getOutputStream().write(("HTTP/1.1 " + status.get()
                            + "\r\nContent-Length: 12\r\nConnection: close\r\n\r\n203.0.113.7\n").getBytes());
                } catch (Exception closed) {
                    // Closing the server socket in finally makes accept throw, which ends this
                    // thread.
                    return;
                }
            }
        });
        answering.start();
        // The previous values are kept so restore can put them back, or clear them if they were
        // unset.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        try {
            MyVegasActivity activity = launch(new Intent(Intent.ACTION_MAIN));
            assertEquals("203.0.113.7", activity.getIPAddress());

            status.set("500 Internal Server Error");
            // With an error status the helper falls back to all zeros.
            assertEquals("0.0.0.0", activity.getIPAddress());
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
            proxy.close();
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
