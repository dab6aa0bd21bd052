/*
 * Prepares the adapter's single rewarded video ad. It starts AdMob with the config's appId,
 * fetches a rewarded video instance into the adapter's rewardedVideoAd field, attaches the
 * adapter's rewarded listener and then asks the adapter to load. Interstitials get one instance
 * per ad unit, but rewarded video has one instance for the whole adapter, and the load, pause and
 * show runnables all read it from that field. The two static helpers make each Google ads call
 * depend on the SDK being enabled, and they time the call when it is.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class InitRewardedVideoRunnable implements Runnable {
    final Activity activity;
    final JSONObject config;
    final AdMobAdapter adMobAdapter;

    InitRewardedVideoRunnable(AdMobAdapter adMobAdapter, Activity activity, JSONObject config) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        adMobAdapter.initAdMob(activity, config.optString("appId"));
        // If the SDK is disabled this stores null. LoadRewardedVideoRunnable and
        // PauseRewardedVideoRunnable check for null before they use it, and the setter helper on
        // the next line returns early in that case.
        adMobAdapter.rewardedVideoAd = safedk_MobileAds_getRewardedVideoAdInstance_2f5818e7feebfe52d37e9c702da77b1d(activity);
        // The listener is attached before the load starts, so the load's result callbacks can
        // reach the adapter's listener.
        safedk_RewardedVideoAd_setRewardedVideoAdListener_88d9232cc06ad57342baeb7d3db1210b(adMobAdapter.rewardedVideoAd, adMobAdapter.rewardedVideoAdListener);
        adMobAdapter.loadRewardedVideoAd(config);
    }

    // SafeDK wrapper: returns null when the Google ads SDK is disabled
    public static RewardedVideoAd safedk_MobileAds_getRewardedVideoAdInstance_2f5818e7feebfe52d37e9c702da77b1d(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        // Only the factory call is timed, and the start and stop measurements use the same
        // signature string.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        RewardedVideoAd rewardedVideoAdInstance = MobileAds.getRewardedVideoAdInstance(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        return rewardedVideoAdInstance;
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_RewardedVideoAd_setRewardedVideoAdListener_88d9232cc06ad57342baeb7d3db1210b(RewardedVideoAd rewardedVideoAd,
            RewardedVideoAdListener listener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
    }
}
