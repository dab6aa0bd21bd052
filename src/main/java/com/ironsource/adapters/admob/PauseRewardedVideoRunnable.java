/*
 * Pauses the adapter's shared rewarded video ad for the given activity, and does nothing when no
 * instance has been stored. The static helper passes the activity on as the Context and times the
 * call unless the Google ads SDK is disabled.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class PauseRewardedVideoRunnable implements Runnable {
    final Activity activity;
    final AdMobAdapter adMobAdapter;

    PauseRewardedVideoRunnable(AdMobAdapter adMobAdapter, Activity activity) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        // rewardedVideoAd stays null until InitRewardedVideoRunnable stores an instance, and it
        // stays null if the SDK was disabled at that point.
        if (adMobAdapter.rewardedVideoAd != null) {

            safedk_RewardedVideoAd_pause_0daf9f5c96565e3726628d7900a32e0b(adMobAdapter.rewardedVideoAd, activity);
        }
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_RewardedVideoAd_pause_0daf9f5c96565e3726628d7900a32e0b(RewardedVideoAd rewardedVideoAd, Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->pause(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        // The start and stop measurements use the same signature string, so only the pause call
        // itself is timed.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->pause(Landroid/content/Context;)V");
        rewardedVideoAd.pause(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->pause(Landroid/content/Context;)V");
    }
}
