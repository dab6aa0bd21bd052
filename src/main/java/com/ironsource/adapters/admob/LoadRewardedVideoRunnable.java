/*
 * Loads the adapter's shared rewarded video ad for the ad unit id in the config, using a request
 * built by the adapter. The load is skipped when no rewarded instance has been stored, which is
 * the case before InitRewardedVideoRunnable runs or when the SDK was disabled at that time. The
 * helper also skips the call when the SDK is disabled at the moment of the load.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class LoadRewardedVideoRunnable implements Runnable {
    final JSONObject config;
    final AdMobAdapter adMobAdapter;

    LoadRewardedVideoRunnable(AdMobAdapter adMobAdapter, JSONObject config) {
        this.adMobAdapter = adMobAdapter;
        this.config = config;
    }

    @Override
    public void run() {
        String adUnitId = config.optString("adUnitId");
        AdRequest adRequest = adMobAdapter.getAdMobAdRequestObject();
        // The request is built before this check, so it is created even when no load follows.
        if (adMobAdapter.rewardedVideoAd != null) {

            safedk_RewardedVideoAd_loadAd_b3ce30734e8418a5673892c57337137f(adMobAdapter.rewardedVideoAd, adUnitId, adRequest);
        }
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_RewardedVideoAd_loadAd_b3ce30734e8418a5673892c57337137f(RewardedVideoAd rewardedVideoAd, String adUnitId,
            AdRequest adRequest) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
        // The ad unit id is supplied with each load, because the rewarded instance is shared by
        // the adapter and is not tied to one unit.
        rewardedVideoAd.loadAd(adUnitId, adRequest);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
    }
}
