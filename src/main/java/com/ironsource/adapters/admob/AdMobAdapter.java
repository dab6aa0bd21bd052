/*
 * Every public entry point that the mediation SDK calls hands its work to runOnUIThread, either as
 * a runnable or as a direct call. The runnables and listeners then read and write this adapter's
 * package-private maps, each keyed by the config's "adUnitId" string. For banners, the view and
 * listener stored by a load are what later reloads, destroys and ad callbacks look up.
 * Interstitial availability is a snapshot that a runnable writes and isInterstitialReady reads.
 * Rewarded video uses one ad object, one shared RewardedVideoListener, the list of listeners that
 * init registered, and the listener of the latest show.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mediation adapter for Google Mobile Ads (AdMob). The mediation SDK loads it by class name and calls
 * it; every call drives the Google ads SDK on the UI thread. Ads are keyed by the config's "adUnitId".
 */
public class AdMobAdapter extends AbstractAdapter {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whichever
     * thread posted it.
     */
    final Handler mUIHandler = new Handler(Looper.getMainLooper());

    RewardedVideoAd rewardedVideoAd;
    /**
     * One listener for the adapter's whole life, created in the field initializer with this
     * adapter. It reads mIRonSrcRewardedAdapterListener and mRVListener when events arrive.
     */
    final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoListener(this);
    // The listener of the rewarded video being shown, and every listener that init registered.
    RewardedVideoSmashListener mRVListener;
    /**
     * Nothing here removes an entry, and a listener passed to init twice is added twice, so it
     * receives each availability change twice.
     */
    final List<RewardedVideoSmashListener> mIronSrcRewardedAdapterListener = new ArrayList<>();

    /**
     * The four interstitial maps share the ad unit id as key and hold the ad instance, the init
     * listener, the load listener and the last availability snapshot.
     */
    final Map<String, InterstitialAd> interstitialAdInstanceMap = new HashMap<>();
    final Map<String, InterstitialSmashListener> mIsInterstitialListenerMap = new HashMap<>();
    final Map<String, InterstitialSmashListener> mIsInterstitialLoadedListenerMap = new HashMap<>();
    final Map<String, Boolean> mInterstitialAdsAvailability = new HashMap<>();

    /**
     * Written together by LoadBannerRunnable. DestroyBannerRunnable removes only the view entry,
     * so the listener entry stays until a later load for the same id replaces it.
     */
    final Map<String, AdView> mAdUnitIdToBannerAdView = new HashMap<>();
    final Map<String, BannerSmashListener> mAdUnitIdToBannerListener = new HashMap<>();

    public AdMobAdapter() {
        // Provider name handed to AbstractAdapter.
        super("AdMob");
    }

    //region Interstitial
    @Override
    public void initInterstitial(Activity activity, JSONObject config, InterstitialSmashListener listener) {
        // The id is read here, on the calling thread. A config without "adUnitId" yields an empty
        // string from optString, not null.
        runOnUIThread(new InitInterstitialRunnable(this, activity, config, config.optString("adUnitId"), listener));
    }

    @Override
    public void loadInterstitial(JSONObject config, InterstitialSmashListener listener) {
        // Recorded on the calling thread before the load is queued, so the entry exists even if
        // the runnable runs later.
        mIsInterstitialLoadedListenerMap.put(config.optString("adUnitId"), listener);
        runOnUIThread(new LoadInterstitialRunnable(this, config, listener));
    }

    @Override
    public void showInterstitial(JSONObject config, InterstitialSmashListener listener) {
        runOnUIThread(new ShowInterstitialRunnable(this, config, listener));
    }

    @Override
    public boolean isInterstitialReady(JSONObject config) {
        // On the UI thread the update runs before the read below, so the answer is current. From
        // any other thread it is only posted, and the read returns what an earlier update stored.
        runOnUIThread(new UpdateInterstitialAvailabilityRunnable(this, config));
        // Boolean.TRUE.equals also treats a missing entry (null) as not ready.
        return Boolean.TRUE.equals(mInterstitialAdsAvailability.get(config.optString("adUnitId")));
    }

    /** Loads the unit's next ad for the listener that init registered. */
    void loadInterstitialAd(JSONObject config) {
        // If init stored no listener for this id, null is passed on and recorded as the load
        // listener.
        loadInterstitial(config, mIsInterstitialListenerMap.get(config.optString("adUnitId")));
    }

    AdListener getInterstitialAdListener(JSONObject config, String adUnitId) {
        // A new listener per call, bound to one unit id and its config.
        return new InterstitialAdListener(this, adUnitId, config);
    }

    InterstitialAd getAdInstance(JSONObject config) {
        // Null when no instance is stored for the config's id.
        return interstitialAdInstanceMap.get(config.optString("adUnitId"));
    }
    //endregion

    //region Rewarded video
    @Override
    public void initRewardedVideo(Activity activity, String userId, JSONObject config, RewardedVideoSmashListener listener) {
        // Added before the init runnable is queued, so availability events that arrive later reach
        // this listener.
        mIronSrcRewardedAdapterListener.add(listener);
        runOnUIThread(new InitRewardedVideoRunnable(this, activity, config));
    }

    @Override
    public void fetchRewardedVideo(JSONObject config) {
        // Fetch and load take the same path onto the UI thread.
        loadRewardedVideoAd(config);
    }

    void loadRewardedVideoAd(JSONObject config) {
        runOnUIThread(new LoadRewardedVideoRunnable(this, config));
    }

    @Override
    public void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener) {
        // Overwritten on every show, so show events always go to the most recent caller's
        // listener.
        mRVListener = listener;
        runOnUIThread(new ShowRewardedVideoRunnable(this));
    }

    @Override
    public boolean isRewardedVideoAvailable(JSONObject config) {
        // Runs on the calling thread, not posted. A null ad returns false before the wrapper is
        // called.
        return rewardedVideoAd != null && ShowRewardedVideoRunnable.safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(rewardedVideoAd);
    }

    @Override
    public void onPause(Activity activity) {
        runOnUIThread(new PauseRewardedVideoRunnable(this, activity));
    }

    @Override
    public void onResume(Activity activity) {
        runOnUIThread(new ResumeRewardedVideoRunnable(this, activity));
    }
    //endregion

    //region Banner
    @Override
    public void initBanners(Activity activity, JSONObject config, BannerSmashListener listener) {
        runOnUIThread(new InitBannerRunnable(this, activity, config, listener));
    }

    @Override
    public void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener) {
        ISBannerSize size = banner.getSize();
        // Width and height are copied unchanged from the mediation size, so 320 by 50 becomes new
        // AdSize(320, 50).
        runOnUIThread(new LoadBannerRunnable(this, banner, new AdSize(size.getWidth(), size.getHeight()), config.optString("adUnitId"), listener));
    }

    @Override
    public void reloadBanner(JSONObject config) {
        runOnUIThread(new ReloadBannerRunnable(this, config));
    }

    @Override
    public void destroyBanner(JSONObject config) {
        runOnUIThread(new DestroyBannerRunnable(this, config));
    }

    AdListener getBannerAdListener(AdView adView, String adUnitId) {
        // One listener per view, tied to that view and id.
        return new BannerAdListener(this, adUnitId, adView);
    }
    //endregion

    void initAdMob(Activity activity, String appId) {
        // Uses the MobileAds.initialize(Context, String) form, with the activity as context.
        MobileAds.initialize(activity, appId);
    }

    AdRequest getAdMobAdRequestObject() {
        // A fresh request with default settings for every load and reload.
        return new AdRequest.Builder().build();
    }

    /**
     * Maps the four AdRequest error constants to short text. Any other code gives "Unknown error".
     * BannerAdListener appends the raw code to this text.
     */
    String getFriendlyErrorMessage(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error";
        }
    }

    /** Runs at once when called on the UI thread, else posts to it. */
    private void runOnUIThread(Runnable runnable) {
        // Comparing loopers tells whether this is the main thread. Only there does the work finish
        // before the public method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUIHandler.post(runnable);
        }
    }
}
