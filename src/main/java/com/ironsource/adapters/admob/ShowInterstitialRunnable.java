/*
 * Posted by AdMobAdapter.showInterstitial. It looks up the unit's InterstitialAd through
 * getAdInstance and checks it is loaded through a wrapper gated on DexBridge. It then shows the ad
 * or reports a no-ads show failure. Events after a successful show come through the interstitial's
 * AdListener, not through this runnable.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Runnable that shows the interstitial ad for the given config, or reports a show failure.
 */
class ShowInterstitialRunnable implements Runnable {
	/**
	 * The listener is used only to report a show failure.
	 */
	final AdMobAdapter adapter;
	final JSONObject config;
	final InterstitialSmashListener listener;

	ShowInterstitialRunnable(AdMobAdapter adapter, JSONObject config, InterstitialSmashListener listener) {
		this.adapter = adapter;
		this.config = config;
		this.listener = listener;

	}

	public void run() {
		// Null when no instance is stored for the config's "adUnitId".
		InterstitialAd interstitialAd = this.adapter.getAdInstance(this.config);
		// A missing ad and an unloaded one are treated alike. A disabled SDK also reads as not
		// loaded and lands here.
		if (interstitialAd == null || !safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(interstitialAd)) {
			// The listener is optional, so with no listener the failure is dropped silently.
			if (this.listener != null) {
				// The error is built with the label "Interstitial".
				this.listener.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
			}
		} else {
			// The show call can still return without showing if the SDK is disabled between the
			// two checks.
			safedk_InterstitialAd_show_ca828b149efe8ca4e9365f630f100ba1(interstitialAd);
		}
	}

	// Reports not loaded while the Google ads SDK is disabled
	public static boolean safedk_InterstitialAd_isLoaded_1078f352879897841f5799b566cc105c(InterstitialAd p0) {
		// While the SDK is disabled this returns false without calling isLoaded, so a loaded ad
		// reads as unavailable.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		// The result is held in a local so stopMeasure runs before returning.
		boolean loaded = p0.isLoaded();
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		return loaded;
	}

	/**
	 * Logs, skips show while the SDK is disabled, and otherwise times show with matching labels.
	 */
	public static void safedk_InterstitialAd_show_ca828b149efe8ca4e9365f630f100ba1(InterstitialAd p0) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->show()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->show()V");
		p0.show();
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->show()V");
	}
}
