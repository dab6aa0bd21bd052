/*
 * Posted by AdMobAdapter.isInterstitialReady. It stores whether the unit's InterstitialAd is
 * loaded in mInterstitialAdsAvailability, which isInterstitialReady reads right after. The check
 * goes through a wrapper that reports false while DexBridge says the Google ads SDK is disabled,
 * and otherwise times the call.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Runnable that records whether the interstitial ad for the configured unit is currently loaded.
 */
class UpdateInterstitialAvailabilityRunnable implements Runnable {
    /**
     * Only the config is kept. The ad and id are looked up when run executes.
     */
    final AdMobAdapter adapter;
    final JSONObject config;

    UpdateInterstitialAvailabilityRunnable(AdMobAdapter adapter, JSONObject config) {
        this.adapter = adapter;
        this.config = config;

    }

    public void run() {
        // With no ad object the map is left as it was, so isInterstitialReady returns the earlier
        // snapshot, or false if nothing was ever stored.
        InterstitialAd interstitialAd = this.adapter.getAdInstance(this.config);
        String adUnitId = this.config.optString("adUnitId");
        // optString never returns null, so this guard only filters out a missing ad object.
        if (interstitialAd != null && adUnitId != null) {
            // Logged with the INTERNAL tag at level 1.
            IronSourceLoggerManager logger = IronSourceLoggerManager.getLogger();
            IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.INTERNAL;
            // isLoaded is called separately for the log line and for the stored value, so the two
            // can differ if loading finishes in between.
            logger.log(tag, "setInterstitialAdAvailability for " + adUnitId + ", avilbility " + safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(interstitialAd), 1);
            // While the SDK is disabled the stored availability is always false.
            this.adapter.mInterstitialAdsAvailability.put(adUnitId, Boolean.valueOf(safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(interstitialAd)));
        }
    }

    // Reports not loaded while the Google ads SDK is disabled
    public static boolean safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(InterstitialAd p0) {
        // Logs before the check, so each availability update logs this line twice: once for the
        // log call and once for the stored value.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        // Kept in a local so stopMeasure runs before the value is returned.
        boolean loaded = p0.isLoaded();
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        return loaded;
    }
}
