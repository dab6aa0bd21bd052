/*
 * Called through AdMobAdapter.onResume on the UI thread. It resumes the adapter's single rewarded
 * video ad with the given activity as context. The wrapper logs every call, skips the resume while
 * DexBridge reports the Google ads SDK disabled, and otherwise times it with StartTimeStats.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Runnable that resumes the rewarded video ad held by the adapter, bound to the given activity.
 */
class ResumeRewardedVideoRunnable implements Runnable {
    /**
     * The adapter is kept rather than the ad, so the ad reference is read when run executes, not
     * when the runnable is built.
     */
    final AdMobAdapter adapter;
    final Activity activity;

    ResumeRewardedVideoRunnable(AdMobAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    public void run() {
        // The ad may not exist yet, so a null reference skips the resume.
        if (this.adapter.rewardedVideoAd != null) {
            // The activity is passed as the Context that resume expects.
            safedk_RewardedVideoAd_resume_bd5092cd54ada7521fb274f982aa5b60(this.adapter.rewardedVideoAd, this.activity);
        }
    }

    // Forwards the call only while the Google ads SDK is enabled, measuring its duration
    public static void safedk_RewardedVideoAd_resume_bd5092cd54ada7521fb274f982aa5b60(RewardedVideoAd p0, Context p1) {
        // Logged before the enabled check, so skipped calls are logged too.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->resume(Landroid/content/Context;)V");
        // While the SDK is disabled this returns before timing starts, so no measure is left open.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        // The label given to stopMeasure below matches the one given to startMeasure.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->resume(Landroid/content/Context;)V");
        // If resume throws, stopMeasure is skipped and the measurement stays open.
        p0.resume(p1);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->resume(Landroid/content/Context;)V");
    }
}
