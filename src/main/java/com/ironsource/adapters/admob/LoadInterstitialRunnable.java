/*
 * Starts an interstitial load for the ad unit named in the config, or skips the load when it isn't
 * needed. It asks the adapter for that unit's ad instance and fails the load with "invalid
 * adUnitId" when there is none. An ad that is already loaded is announced as ready at once, and an
 * idle ad gets a fresh AdMob request. An ad that is still loading is left alone, so its own
 * callbacks report the outcome. The static helpers make each Google ads call depend on the SDK
 * being enabled, and they time the call when it is.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class LoadInterstitialRunnable implements Runnable {
    final AdMobAdapter adMobAdapter;
    final JSONObject config;
    final InterstitialSmashListener listener;

    LoadInterstitialRunnable(AdMobAdapter adMobAdapter, JSONObject config, InterstitialSmashListener listener) {
        this.adMobAdapter = adMobAdapter;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void run() {
        InterstitialAd interstitialAd = adMobAdapter.getAdInstance(config);

        if (interstitialAd == null) {
            // When listener is null the failure is not reported, but the return below still stops
            // any load attempt.
            if (listener != null)
                listener.onInterstitialAdLoadFailed(ErrorBuilder.buildLoadFailedError("invalid adUnitId"));
            return;
        }

        if (safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(interstitialAd)) {
            // The ready callback goes through the loaded-listener map keyed by the config's
            // adUnitId, the same map that InterstitialAdListener.onAdLoaded uses. A caller with no
            // entry in that map receives no callback.
            String adUnitId = config.optString("adUnitId");
            if (adMobAdapter.mIsInterstitialLoadedListenerMap.containsKey(adUnitId)) {
                adMobAdapter.mIsInterstitialLoadedListenerMap.get(adUnitId).onInterstitialAdReady();
            }

        } else if (!safedk_InterstitialAd_isLoading_d4cf843c323ea5873a5a399245928e85(interstitialAd)) {
            safedk_InterstitialAd_loadAd_c547c678edb7e6fbaf30ca8eb046a63e(interstitialAd, adMobAdapter.getAdMobAdRequestObject());
        }
    }

    // SafeDK wrapper: returns false when the Google ads SDK is disabled
    public static boolean safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(InterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            // Returning false here makes run treat the ad as not loaded, so run moves on to the
            // loading check instead of reporting ready.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        boolean loaded = interstitialAd.isLoaded();
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        return loaded;
    }

    // SafeDK wrapper: returns false when the Google ads SDK is disabled
    public static boolean safedk_InterstitialAd_isLoading_d4cf843c323ea5873a5a399245928e85(InterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoading()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoading()Z");
        boolean loading = interstitialAd.isLoading();
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoading()Z");
        return loading;
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_InterstitialAd_loadAd_c547c678edb7e6fbaf30ca8eb046a63e(InterstitialAd interstitialAd, AdRequest adRequest) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        interstitialAd.loadAd(adRequest);
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
    }
}
