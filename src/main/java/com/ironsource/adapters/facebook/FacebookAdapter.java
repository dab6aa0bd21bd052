/*
 * Bridges the mediation SDK's interstitial, rewarded-video and banner calls to the Audience
 * Network. Calls that touch Audience Network objects are wrapped in Runnable helpers and posted to
 * a main-looper Handler, so they run later on the UI thread, in the order they were posted; the
 * readiness checks instead read the shared maps directly on the caller's thread. The helpers
 * receive this adapter and work through its package-private fields: the activity and user id set
 * by the init calls, and per-kind maps keyed by the config's "placementId" that hold listeners and
 * the ad objects the loaders create. Interstitial loads need an init call first, since the loader
 * builds ads from mActivity.
 */
package com.ironsource.adapters.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediation adapter for Facebook Audience Network. The mediation SDK loads it by class name and calls
 * it; every call drives the Audience Network on the UI thread. Ads are keyed by the config's "placementId".
 */
public class FacebookAdapter extends AbstractAdapter {
    /**
     * Bound to the main looper whichever thread constructs the adapter, so every post runs on the
     * UI thread no matter which thread the mediation SDK calls from.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by both initInterstitial and initRewardedVideo, so the later call wins; helpers read it
     * when they run, not when they are posted.
     */
    Activity mActivity;
    // The user a rewarded video's reward goes to.
    String mUserId;
    // The mediation SDK's placement (its config) by Facebook placement id, for every placement registered.
    final Map<String, JSONObject> faceBookPlacementToSdkPlacement = new HashMap<>();

    /**
     * A second load for the same placement id replaces the stored listener.
     */
    final Map<String, InterstitialSmashListener> mIsInterstitialPlacementToListenerMap = new HashMap<>();
    /**
     * Written by FacebookInterstitialLoader on the UI thread and read by isInterstitialReady on
     * the caller's thread.
     */
    final Map<String, InterstitialAd> mPlacementIdToInterstitialAd = new HashMap<>();
    /**
     * One listener instance shared by every interstitial ad, holding a reference back to this
     * adapter.
     */
    final InterstitialAdListener mInterstitialAdListener = new FacebookAdapterInterstitialListener(this);

    final Map<String, RewardedVideoSmashListener> mRewardedVideoPlacementToListenerMap = new HashMap<>();
    /**
     * Read by isRewardedVideoAvailable and by FacebookRewardedVideoShower, both using the config's
     * "placementId".
     */
    final Map<String, RewardedVideoAd> mAutoCacheVideoPlacementToAdObject = new HashMap<>();
    final RewardedVideoAdListener fblistener = new FacebookRewardedVideoListener(this);
    // The listener of the rewarded video being shown.
    RewardedVideoSmashListener mActiveRewardedVideoSmash;

    final Map<String, AdView> mBannerPlacementIdToAdView = new HashMap<>();
    final Map<String, BannerSmashListener> mBannerPlacementIdToSmash = new HashMap<>();

    public FacebookAdapter() {
        super("Facebook");
    }

    //region Interstitial
    @Override
    public void initInterstitial(Activity activity, JSONObject config, InterstitialSmashListener listener) {
        // Stores only the activity and reports success at once, without any Audience Network call.
        mActivity = activity;
        listener.onInterstitialInitSuccess();
    }

    @Override
    public void loadInterstitial(JSONObject config, InterstitialSmashListener listener) {
        // The placement and listener are registered before the load is posted, so both entries
        // exist by the time the posted loader runs.
        faceBookPlacementToSdkPlacement.put(config.optString("placementId"), config);
        mIsInterstitialPlacementToListenerMap.put(config.optString("placementId"), listener);
        mUIHandler.post(new FacebookInterstitialLoader(this, config, listener));
    }

    @Override
    public void showInterstitial(JSONObject config, InterstitialSmashListener listener) {
        mUIHandler.post(new FacebookInterstitialShower(this, config, listener));
    }

    @Override
    public boolean isInterstitialReady(JSONObject config) {
        // Returns false both while the posted loader has not run yet and while the stored ad has
        // not finished loading.
        InterstitialAd interstitialAd = mPlacementIdToInterstitialAd.get(config.optString("placementId"));
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }
    //endregion

    //region Rewarded video
    @Override
    public void initRewardedVideo(Activity activity, String userId, JSONObject config, RewardedVideoSmashListener listener) {
        // Registers the placement, then posts its first fetch, so loading starts as soon as the
        // placement is initialised; the user id kept here is read by the shower at show time.
        mActivity = activity;
        mUserId = userId;
        faceBookPlacementToSdkPlacement.put(config.optString("placementId"), config);
        mRewardedVideoPlacementToListenerMap.put(config.optString("placementId"), listener);
        fetchRewardedVideo(config);
    }

    @Override
    public void fetchRewardedVideo(JSONObject config) {
        mUIHandler.post(new FacebookAdapterRewardedVideoLoader(this, config.optString("placementId")));
    }

    @Override
    public void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener) {
        // Recorded synchronously, before the posted show runs, so it already names this listener
        // when the show starts.
        mActiveRewardedVideoSmash = listener;
        mUIHandler.post(new FacebookRewardedVideoShower(this, config, listener));
    }

    @Override
    public boolean isRewardedVideoAvailable(JSONObject config) {
        RewardedVideoAd rewardedVideoAd = mAutoCacheVideoPlacementToAdObject.get(config.optString("placementId"));
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }
    //endregion

    //region Banner
    @Override
    public void initBanners(Activity activity, JSONObject config, BannerSmashListener listener) {
        // Reports success without storing the activity or calling the Audience Network.
        listener.onBannerInitSuccess();
    }

    @Override
    public void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener) {
        // The size is mapped here on the caller's thread; only creating the view is posted to the
        // UI thread.
        mUIHandler.post(new FacebookBannerCreator(this, banner, config.optString("placementId"), getAdSize(banner.getSize()), listener));
    }

    @Override
    public void reloadBanner(JSONObject config) {
        mUIHandler.post(new FacebookBannerReloader(this, config));
    }

    @Override
    public void destroyBanner(JSONObject config) {
        mUIHandler.post(new FacebookBannerDestroyer(this, config));
    }

    /** The Audience Network banner as high as the size asked. */
    private static AdSize getAdSize(ISBannerSize size) {
        // Only the height picks the size and the width is ignored: 300×250 gives
        // RECTANGLE_HEIGHT_250, while 320×50 or an unlisted height such as 100 falls to
        // BANNER_HEIGHT_50.
        switch (size.getHeight()) {
            case 90:
                return AdSize.BANNER_HEIGHT_90;
            case 250:
                return AdSize.RECTANGLE_HEIGHT_250;
            default:
                return AdSize.BANNER_HEIGHT_50;
        }
    }

    /** The size asked, in pixels of the activity's screen, centred. */
    FrameLayout.LayoutParams getBannerLayoutParams(ISBannerSize size, Activity activity) {
        // Width and height are converted separately, e.g. 320×50 dp at density 2 gives 640×100
        // pixels.
        return new FrameLayout.LayoutParams(dpToPixels(size.getWidth(), activity), dpToPixels(size.getHeight(), activity), Gravity.CENTER);
    }

    private static int dpToPixels(int dp, Activity activity) {
        // The cast truncates the fraction, e.g. 333 dp at density 1.5 is 499.5 and becomes 499.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    AdListener createBannerAdListener(FrameLayout.LayoutParams layoutParams) {
        return new FacebookBannerAdListener(this, layoutParams);
    }
    //endregion
}
