/*
 * Sets up one interstitial ad unit for the adapter. It starts AdMob with the config's appId and
 * creates an interstitial for the given ad unit id. It then records both the ad and the mediation
 * listener in the adapter's maps under that id before it reports init success. Each static helper
 * puts one Google ads call behind a check that the Google ads SDK is enabled; otherwise it times
 * the call with start and stop measurements keyed by the call's JVM signature. Later loads and the
 * ad's callbacks find the ad and its listener through those shared maps.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class InitInterstitialRunnable implements Runnable {
    final Activity activity;
    final JSONObject config;
    final AdMobAdapter adMobAdapter;
    final String adUnitId;
    final InterstitialSmashListener listener;

    InitInterstitialRunnable(AdMobAdapter adMobAdapter, Activity activity, JSONObject config, String adUnitId,
                             InterstitialSmashListener listener) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
        this.config = config;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // appId is read with optString, so a config without that key still reaches initAdMob
        // instead of throwing a JSONException.
        adMobAdapter.initAdMob(activity, config.optString("appId"));

        // When the Google ads SDK is disabled this helper returns null. The two setter helpers
        // below then return before they touch the instance, so neither of them dereferences it.
        InterstitialAd adInstance = safedk_InterstitialAd_init_c213c6339b6d72d17a7fc1da468ffd46(activity);
        safedk_InterstitialAd_setAdUnitId_157c54142ba372f175da25d1d0898a29(adInstance, adUnitId);
        // The ad is stored under adUnitId, the same key used for the mediation listener below and
        // for the ad listener built from this config.
        adMobAdapter.interstitialAdInstanceMap.put(adUnitId, adInstance);
        safedk_InterstitialAd_setAdListener_8c34175bd1621dc3e8ea20714878a1a0(adInstance, adMobAdapter.getInterstitialAdListener(config, adUnitId));
        // The mediation listener is registered before success is reported, so the ad's later
        // callbacks can reach it when they look it up by ad unit id.
        adMobAdapter.mIsInterstitialListenerMap.put(adUnitId, listener);
        listener.onInterstitialInitSuccess();
    }

    // SafeDK wrapper: returns null when the Google ads SDK is disabled
    public static InterstitialAd safedk_InterstitialAd_init_c213c6339b6d72d17a7fc1da468ffd46(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        // Only the constructor call is measured; the log line and the SDK check above fall outside
        // the timed span.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        InterstitialAd ad = new InterstitialAd(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        return ad;
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_InterstitialAd_setAdListener_8c34175bd1621dc3e8ea20714878a1a0(InterstitialAd interstitialAd,
            AdListener adListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        interstitialAd.setAdListener(adListener);
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
    }

    // SafeDK wrapper: skipped when the Google ads SDK is disabled
    public static void safedk_InterstitialAd_setAdUnitId_157c54142ba372f175da25d1d0898a29(InterstitialAd interstitialAd, String adUnitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        interstitialAd.setAdUnitId(adUnitId);
        instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
    }
}
