package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.stubs.*;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import playlink.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkSDKTest {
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
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, mServer.start());
        MParticle.reset(null);
        Field loggedIn = PSDomainLogicCouponImpl.class.getDeclaredField("isLoggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        PSPlaylinkManager.sInstance = null;
        Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create();
        PlayLinkSDK.sManager = PSPlaylinkManager.getInstance();
    }

    @After
    public void stopBackEnd() {
        mServer.stop();
        System.clearProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY);
    }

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
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(OPTIONS), stateListener(), mAttribution, data -> mHeard.add(data));
        await(() -> mHeard.contains("activated"));
    }

    /** Runs the main looper until done, while the bus and OkHttp deliver on their threads. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void providerStartsTheSdkAndDomainsAnswerWithStubsUntilActivated() {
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
        assertSame(PSPlaylinkManager.getInstance().getDomainLogicCoupon(), PlayLinkSDK.coupon());

        ProviderInfo classNamed = new ProviderInfo();
        classNamed.authority = PSPlaylinkInitProvider.class.getName();
        assertThrows(IllegalStateException.class, () -> Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create(classNamed));
    }

    @Test
    public void activationReachesTheListenersOnceAndNeedsOptions() throws Exception {
        PlayLinkSDK.activateWithOptionsAndStateListener(null, stateListener(), mAttribution, null);
        assertEquals(1002, (int) ((PSAuthenticationError) mHeard.remove(0)).getCode());

        activate();
        assertTrue(PlayLinkSDK.isInitialized());
        assertTrue(PlayLinkSDK.ads() instanceof PSDomainLogicAdvertisementImpl);
        MParticle.getInstance().getOptions().getAttributionListener().onResult(new AttributionResult(7, "https://x.test/l", new JSONObject()));
        assertTrue(mHeard.get(1) instanceof PSAttributionResult);

        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(OPTIONS), stateListener(), mAttribution, null);
        assertEquals("PlaylinkSDK already activated", ((PSAuthenticationError) mHeard.get(2)).getMessage());
    }

    @Test
    public void infoFollowsActivation() {
        assertEquals("1.2.0.1027", PlayLinkSDK.getVersion());
        assertEquals(PSEnvironment.AutoDetect, PlayLinkSDK.getEnvironment());
        assertEquals(PSLogLevel.Error, PlayLinkSDK.getLogLevel());
        assertNull(PlayLinkSDK.getCurrentUserCredentials());

        activate();
        assertTrue(PlayLinkSDK.isInitialized());
        assertEquals(PSEnvironment.Development, PlayLinkSDK.getEnvironment());
        assertEquals(PSLogLevel.Verbose, PlayLinkSDK.getLogLevel());
        assertTrue(PlayLinkSDK.getCurrentUserCredentials().getUserIdentities().isEmpty());
    }
}
