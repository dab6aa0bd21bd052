/*
 * Robolectric tests that drive the Facebook adapter through interstitial, rewarded video and
 * banner flows, asserting the exact order of the listener calls SmashListenerLog records. The
 * adapter checks placement ids: PLACEMENT loads, while "not-a-placement" and an empty id fail with
 * a message ending in the id.
 */
package com.ironsource.adapters.facebook;

import static com.ironsource.mediationsdk.example.SmashListenerLog.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.example.SmashListenerLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdapterTest {
    private static final String PLACEMENT = "100_200";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FacebookAdapter adapter = new FacebookAdapter();
    private final SmashListenerLog log = new SmashListenerLog("Facebook");

    private static JSONObject config(String placementId) throws Exception {
        return new JSONObject().put("placementId", placementId);
    }

    private String error(String call) {
        return ((IronSourceError) log.lastArgs.get(call)[0]).getErrorMessage();
    }

    @Test
    public void interstitialLoadsShowsClosesAndReportsFailedLoads() throws Exception {
        JSONObject config = config(PLACEMENT);
        adapter.initInterstitial(activity, config, log.listener());
        adapter.loadInterstitial(config, log.listener());
        // Init and load both report during this wait, so their callbacks lead the list checked
        // below.
        waitForAnswers();
        assertTrue(adapter.isInterstitialReady(config));
        adapter.showInterstitial(config, log.listener());
        waitForAnswers();
        // Showing uses up the ad, and nothing is reloaded afterwards, so the adapter is not ready
        // after the close.
        assertFalse(adapter.isInterstitialReady(config));
        assertEquals(List.of("onInterstitialInitSuccess", "onInterstitialAdReady", "onInterstitialAdOpened",
                "onInterstitialAdShowSucceeded", "onInterstitialAdClosed"), log.calls);

        // With nothing loaded, the show fails with no ads to show.
        adapter.showInterstitial(config, log.listener());
        waitForAnswers();
        assertTrue(error("onInterstitialAdShowFailed").contains("no ads to show"));
        // A malformed placement id fails the load, and the message ends with that id.
        adapter.loadInterstitial(config("not-a-placement"), log.listener());
        waitForAnswers();
        assertTrue(error("onInterstitialAdLoadFailed").endsWith("Invalid placement id: not-a-placement"));
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsTheUserAndCloses() throws Exception {
        JSONObject config = config(PLACEMENT);
        // The reward log checked below names this user id.
        adapter.initRewardedVideo(activity, "user-7", config, log.listener());
        waitForAnswers();
        assertTrue(adapter.isRewardedVideoAvailable(config));
        adapter.showRewardedVideo(config, log.listener());
        waitForAnswers();
        // Availability is reported twice, first true after init and then false once the video has
        // been used; the next assertion checks that false is the last value.
        assertEquals(List.of("onRewardedVideoAvailabilityChanged", "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdOpened",
                "onRewardedVideoAdStarted", "onRewardedVideoAdEnded", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"), log.calls);
        assertEquals(false, log.lastArgs.get("onRewardedVideoAvailabilityChanged")[0]);
        // The reward is checked through the AudienceNetwork log tag that ShadowLog captures.
        assertTrue(ShadowLog.getLogsForTag("AudienceNetwork").stream().anyMatch(l -> l.msg.equals("reward 1 for user user-7")));
    }

    @Test
    public void bannerLoadsReloadsAndStopsOnceDestroyed() throws Exception {
        JSONObject config = config(PLACEMENT);
        adapter.initBanners(activity, config, log.listener());
        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config, log.listener());
        waitForAnswers();
        Object[] loaded = log.lastArgs.get("onBannerAdLoaded");
        assertTrue(loaded[0] instanceof AdView);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) loaded[1]).gravity);

        // A reload before destroyBanner adds a second onBannerAdLoaded, and the reload after it
        // adds none.
        adapter.reloadBanner(config);
        waitForAnswers();
        adapter.destroyBanner(config);
        adapter.reloadBanner(config);
        waitForAnswers();
        assertEquals(List.of("onBannerInitSuccess", "onBannerAdLoaded", "onBannerAdLoaded"), log.calls);

        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config(""), log.listener());
        waitForAnswers();
        // An empty placement id fails with the invalid placement message followed by nothing.
        assertTrue(error("onBannerAdLoadFailed").endsWith("Invalid placement id: "));
    }
}
