/*
 * Runs the BI service, the user service and device information against a local BackendServer under
 * Robolectric. setUp starts the server and puts its URL into a system property before it builds
 * the network service. tearDown stops the server and clears the property, so later tests don't
 * reach a closed port. One persistence object backs both the event bus and the cookie jar. The bus
 * and OkHttp do their work on other threads, so await polls until a condition holds, and posted
 * reads the bodies the server recorded for a path.
 */
package com.jalriria.playlinksdk.system.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBiImpl;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImplTest;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.Headers;
import playlink.backend.BackendServer;

/** BI, user service and device information, built as PSPlaylinkComponentsInjector builds them. */
@RunWith(RobolectricTestRunner.class)
public class PSServicesTest {
    private BackendServer mServer;
    private Context mContext;
    private PSServicePersistenceImpl mPersistence;
    private PSServiceEventBusImpl mEventBus;
    private PSServiceDeviceInformationImpl mDeviceInformation;
    private PSNetworkServiceImpl mNetwork;

    @Before
    public void setUp() throws Exception {
        mServer = new BackendServer();
        // start() returns the server's base URL, and it must be in the property before the network
        // service below is constructed.
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, mServer.start());
        mContext = RuntimeEnvironment.getApplication();
        // Builds three stores, in-memory, on-disk and secure, and passes this same persistence
        // object to the event bus and to the cookie jar.
        mPersistence = new PSServicePersistenceImpl(mContext, new PSKeyValueStoreInMemory(), new PSKeyValueStoreOnDisk(mContext), new PSKeyValueStoreSecure(mContext));
        mEventBus = new PSServiceEventBusImpl(mContext, mPersistence);
        mDeviceInformation = new PSServiceDeviceInformationImpl(mContext);
        mNetwork = new PSNetworkServiceImpl(mContext, new PSNetworkCookieJar(mPersistence));
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY);
    }

    /** Waits for what comes on other threads (the event bus, OkHttp). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Tries up to 200 times with 50 ms sleeps, about 10 seconds in all. The check is then
        // asserted once more, so a condition that never held fails the test instead of passing
        // silently.
        for (int i = 0; i < 200 && !condition.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.get());
    }

    /** The count-th body posted to the path. */
    private JsonObject posted(String path, int count) throws InterruptedException {
        // Waits until exactly count bodies have arrived, so calls must go 1, 2 and so on in order.
        // If a later post arrived first, the size never equals count and the wait fails. Returns
        // the newest body, at index count - 1.
        await(() -> mServer.posted(path).size() == count);
        return mServer.posted(path).get(count - 1);
    }

    private static HashMap<String, String> map(String key, String value) {
        // Map.of gives an immutable map, and copying it into a HashMap lets callers add keys, as
        // the BI test does with level.
        return new HashMap<>(Map.of(key, value));
    }

    @Test
    public void biPostsTheActionWithTheMandatoryFields() throws Exception {
        PSServiceBiImpl bi = new PSServiceBiImpl(mNetwork, mDeviceInformation, mEventBus, mPersistence);
        // The BI service learns the connection type from a login PSInfoEvent that is delivered on
        // the bus's thread. The test waits until getConnectionType reports it before it sends data
        // that must carry that type.
        bi.setNetworkEnvironment(PSEnvironment.Development);
        PSInfoEvent login = new PSInfoEvent("login", new Date());
        login.addAttribute("login_type", "google");
        mEventBus.publishEvent(login);
        await(() -> "google".equals(bi.getConnectionType()));

        HashMap<String, String> data = map("action", "level_up");
        data.put("level", "5");
        // The posted body gets s_ put in front of the action and a flow of engagement. It keeps
        // the caller's level and gains the connection, environment, device and app fields checked
        // below.
        bi.sendClientDataToBi(data);
        JsonObject event = posted("api/bi/events", 1);
        assertEquals("s_level_up", event.get("action").getAsString());
        assertEquals("engagement", event.get("flow").getAsString());
        assertEquals("5", event.get("level").getAsString());
        assertEquals("google", event.get("connection_type").getAsString());
        assertEquals("development", event.get("environment").getAsString());
        assertEquals(mContext.getPackageName(), event.get("bundle_id").getAsString());
        assertEquals(Build.MODEL, event.get("device_model").getAsString());
        assertEquals("1.2.0", event.get("client_version_number").getAsString());
        assertEquals("1027", event.get("client_build_number").getAsString());
        // Only the length of urid is checked, 36 characters, because its value differs from run to
        // run.
        assertEquals(36, event.get("urid").getAsString().length());

        // The String overload posts only a bi_source, with no action or flow, and it is the second
        // body on the same path.
        bi.sendClientDataToBi("lobby");
        JsonObject source = posted("api/bi/events", 2);
        assertEquals("lobby", source.get("bi_source").getAsString());
        assertFalse(source.has("action") || source.has("flow"));

        // A payload without the mandatory fields is refused, and the helper reports the refusal's text.
        PSNetworkServiceImplTest.Calls<Boolean, String, Headers> refused = new PSNetworkServiceImplTest.Calls<>();
        // Calls records the outcome and then the three arguments. A refusal comes back as failure,
        // false, the server's text and no headers.
        mNetwork.getNetworkServiceClient(PSNetworkDomain.BI).sendDataToTheBi(new JsonObject(), refused);
        assertEquals(Arrays.asList("failure", false, "bad request: missing urid", null), refused.next());
    }

    @Test
    public void userServiceSendsTheLoginEventAndALevelEventForThePlayer() throws Exception {
        // The user service takes the player id from a PSCustomerSupportEvent on the bus. The wait
        // makes sure the id is set before the events that must carry user_id are sent.
        PSServiceUserImpl user = new PSServiceUserImpl(mNetwork, mEventBus);
        PSCustomerSupportEvent player = new PSCustomerSupportEvent("customer_support", new Date());
        player.setPlayerId("p-9");
        mEventBus.publishEvent(player);
        await(() -> "p-9".equals(user.getPlayerId()));

        user.sendUserServiceLoginEvent("login", map("email", "ann@example.com"), map("model", "Pixel"), map("sdk_version", "1.2.0.1027"));
        // The body is compared as a whole string, so field order matters. The three maps become
        // the user, device and app objects, followed by user_id.
        assertEquals("{\"user\":{\"email\":\"ann@example.com\"},\"device\":{\"model\":\"Pixel\"},\"app\":{\"sdk_version\":\"1.2.0.1027\"},\"user_id\":\"p-9\"}",
                posted("api/user/login", 1).toString());

        user.sendUserServiceEvent("level", map("level", "7"));
        // The event name becomes the path under api/user. The body keeps the caller's fields and
        // gets user_id and a doc_type of user_data.
        JsonObject level = posted("api/user/level", 1);
        assertEquals("7", level.get("level").getAsString());
        assertEquals("p-9", level.get("user_id").getAsString());
        assertEquals("user_data", level.get("doc_type").getAsString());
    }

    @Test
    public void deviceInformationAnswersFromTheDevice() {
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's shadow of TelephonyManager supplies the country code and carrier, and
        // ANDROID_ID is written into the secure settings.
        shadowOf(telephony).setNetworkCountryIso("us");
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals(Build.MODEL + "-" + Build.PRODUCT, mDeviceInformation.getDeviceType());
        assertEquals("Android version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")", mDeviceInformation.getAndroidOSVersion());
        // The service turns the ISO code us into the display name United States.
        assertEquals("United States", mDeviceInformation.getCountry());
        assertEquals("Carrier", mDeviceInformation.getDeviceCarrier());
        assertEquals("a1b2c3", mDeviceInformation.getAndroidId());
        assertEquals("Android", mDeviceInformation.getDeviceOsName());
        assertTrue(mDeviceInformation.isPushNotificationsEnabled());
        // No Play services and not Fire OS: no advertising id can be read.
        assertFalse(mDeviceInformation.isAdvertisingTrackingEnabled());

        // Changing the build manufacturer and model after the service was built changes the OS
        // name it reports, so getDeviceOsName reads Build on each call.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        assertEquals("FireOS", mDeviceInformation.getDeviceOsName());
    }
}
