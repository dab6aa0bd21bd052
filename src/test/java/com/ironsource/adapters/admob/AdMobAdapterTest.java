/*
 * Robolectric tests that drive the AdMob adapter through its interstitial, rewarded video and
 * banner paths and check what reaches the listener. SmashListenerLog records each listener call's
 * name in calls and its arguments in lastArgs. waitForAnswers lets pending ad answers arrive, so
 * every callback assertion follows a wait. An empty adUnitId makes loads fail with the network's
 * invalid request error.
 */
package com.ironsource.adapters.admob;

import static com.ironsource.mediationsdk.example.SmashListenerLog.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.example.SmashListenerLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdMobAdapter adapter = new AdMobAdapter();
    /**
     * JUnit builds a new test instance per method, so each test starts with a fresh adapter and an
     * empty log.
     */
    private final SmashListenerLog log = new SmashListenerLog("AdMob");

    /**
     * The tests change only the ad unit id; the app id stays fixed.
     */
    private static JSONObject config(String adUnitId) throws Exception {
        return new JSONObject().put("appId", "app").put("adUnitId", adUnitId);
    }

    /**
     * Returns the error message from the named callback's first argument. It fails with
     * NullPointerException if that callback was never recorded.
     */
    private String error(String call) {
        return ((IronSourceError) log.lastArgs.get(call)[0]).getErrorMessage();
    }

    @Test
    public void interstitialLoadsShowsAndReportsFailedLoads() throws Exception {
        JSONObject config = config("unit");
        adapter.initInterstitial(activity, config, log.listener());
        adapter.loadInterstitial(config, log.listener());
        // Loading is asynchronous, so nothing is ready straight after loadInterstitial.
        assertFalse(adapter.isInterstitialReady(config));
        waitForAnswers();
        assertTrue(log.calls.contains("onInterstitialAdReady"));
        assertTrue(adapter.isInterstitialReady(config));

        // Showing uses up the loaded ad, so a second show at once fails with no ads to show.
        adapter.showInterstitial(config, log.listener());
        assertFalse(adapter.isInterstitialReady(config));
        adapter.showInterstitial(config, log.listener());
        assertTrue(error("onInterstitialAdShowFailed").contains("no ads to show"));
        waitForAnswers();
        assertTrue(log.calls.containsAll(List.of("onInterstitialAdOpened", "onInterstitialAdShowSucceeded", "onInterstitialAdClosed")));
        // Ready again after the close, so the adapter has loaded another ad by the time the show
        // finishes.
        assertTrue(adapter.isInterstitialReady(config));

        // A unit id never passed to initInterstitial fails at once, without a wait.
        adapter.loadInterstitial(config("never-initialized"), log.listener());
        assertTrue(error("onInterstitialAdLoadFailed").endsWith("invalid adUnitId"));
        JSONObject noUnit = config("");
        adapter.initInterstitial(activity, noUnit, log.listener());
        adapter.loadInterstitial(noUnit, log.listener());
        waitForAnswers();
        assertTrue(error("onInterstitialAdLoadFailed").endsWith("Invalid request( 1 )"));
        // Retries after failures wait 1, 2 and 4 s: three more failures in the next 10 s, not one every answer.
        for (int i = 0; i < 10; i++) waitForAnswers();
        // The 1 is the failure for the never-initialized unit. The 4 are the empty unit's first
        // failure and its three retries.
        assertEquals(1 + 4, Collections.frequency(log.calls, "onInterstitialAdLoadFailed"));
    }

    @Test
    public void rewardedVideoLoadsAndRewardsOnlyWhileNotPaused() throws Exception {
        JSONObject config = config("unit");
        // Init alone makes a video available, so the single callback is availability turning true.
        adapter.initRewardedVideo(activity, "user", config, log.listener());
        waitForAnswers();
        assertEquals(List.of("onRewardedVideoAvailabilityChanged"), log.calls);
        assertEquals(true, log.lastArgs.get("onRewardedVideoAvailabilityChanged")[0]);
        assertTrue(adapter.isRewardedVideoAvailable(config));

        adapter.showRewardedVideo(config, log.listener());
        // Pausing right after show holds the reward back: after a wait nothing has been rewarded
        // until onResume.
        adapter.onPause(activity);
        waitForAnswers();
        assertFalse(log.calls.contains("onRewardedVideoAdRewarded"));
        adapter.onResume(activity);
        waitForAnswers();
        // Once resumed, each callback appears exactly once in this order, with the reward between
        // ended and closed.
        assertEquals(List.of("onRewardedVideoAvailabilityChanged", "onRewardedVideoAdOpened", "onRewardedVideoAdStarted",
                "onRewardedVideoAdEnded", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"), log.calls);

        // No new video follows the close, so a second show fails, and that call reports without a
        // wait that no video is available.
        adapter.showRewardedVideo(config, log.listener());
        assertTrue(error("onRewardedVideoAdShowFailed").contains("no ads to show"));
        assertEquals(false, log.lastArgs.get("onRewardedVideoAvailabilityChanged")[0]);
    }

    @Test
    public void bannerLoadsReloadsAndStopsOnceDestroyed() throws Exception {
        JSONObject config = config("unit");
        adapter.initBanners(activity, config, log.listener());
        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config, log.listener());
        waitForAnswers();
        Object[] loaded = log.lastArgs.get("onBannerAdLoaded");
        // The first argument is the network's AdView and the second its layout params, which
        // center it.
        assertTrue(loaded[0] instanceof AdView);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) loaded[1]).gravity);

        // A reload before destroyBanner yields a second onBannerAdLoaded, while the reload after
        // it yields nothing, so two loads follow the init.
        adapter.reloadBanner(config);
        waitForAnswers();
        adapter.destroyBanner(config);
        adapter.reloadBanner(config);
        waitForAnswers();
        assertEquals(List.of("onBannerInitSuccess", "onBannerAdLoaded", "onBannerAdLoaded"), log.calls);

        // An empty unit id fails the banner load with the network's invalid request error.
        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config(""), log.listener());
        waitForAnswers();
        assertTrue(error("onBannerAdLoadFailed").endsWith("Invalid request( 1 )"));
    }
}
