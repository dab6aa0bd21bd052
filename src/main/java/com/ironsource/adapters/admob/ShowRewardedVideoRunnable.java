/*
 * Shows the adapter's shared rewarded video ad when it reports loaded. Otherwise it tells the
 * adapter's rewarded listener that the show failed because no ad was available, and it marks
 * rewarded video unavailable on each registered mediation listener. The static helpers make the
 * Google ads calls depend on the SDK being enabled, and they time the calls when it is.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class ShowRewardedVideoRunnable implements Runnable {
    final AdMobAdapter adMobAdapter;

    ShowRewardedVideoRunnable(AdMobAdapter adMobAdapter) {
        this.adMobAdapter = adMobAdapter;
    }

    @Override
    public void run() {
        // With the SDK disabled the isLoaded helper returns false, so the failure branch runs in
        // place of a show.
        if (safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(adMobAdapter.rewardedVideoAd)) {

            safedk_RewardedVideoAd_show_e2fc576e5af8b9a70290531cb1fafac6(adMobAdapter.rewardedVideoAd);
        } else {
            // Two parties are told about the failure: mRVListener receives the show failure, and
            // each non-null entry of mIronSrcRewardedAdapterListener receives availability false.
            // Null entries are skipped, not dereferenced.
            if (adMobAdapter.mRVListener != null)
                adMobAdapter.mRVListener.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
            for (RewardedVideoSmashListener softListener : adMobAdapter.mIronSrcRewardedAdapterListener) {
                if (softListener != null)
                    softListener.onRewardedVideoAvailabilityChanged(false);
            }

        }
    }

    // SafeDK wrapper: returns false when the Google ads SDK is disabled
    public static boolean safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            // Reporting false when the SDK is disabled steers run into its failure branch, so show
            // is never reached through this path.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        boolean loaded = rewardedVideoAd.isLoaded();
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        return loaded;
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_RewardedVideoAd_show_e2fc576e5af8b9a70290531cb1fafac6(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
        rewardedVideoAd.show();
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
    }
}
