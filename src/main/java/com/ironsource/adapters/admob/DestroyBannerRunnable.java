/*
 * Posted by AdMobAdapter.destroyBanner. It looks up the unit's view, destroys it through a wrapper
 * gated on DexBridge, and drops the view entry. The listener entry in mAdUnitIdToBannerListener
 * stays, so a later callback from that view can still be forwarded.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Runnable that destroys and forgets the banner view stored for the configured ad unit.
 */
class DestroyBannerRunnable implements Runnable {
	final AdMobAdapter adapter;
	final JSONObject config;

	DestroyBannerRunnable(AdMobAdapter adapter, JSONObject config) {
		this.adapter = adapter;
		this.config = config;

	}

	public void run() {
		try {
			// The id is read when the runnable runs, from the config it was built with.
			String adUnitId = this.config.optString("adUnitId");
			// An unknown or missing id, which optString gives as an empty string, does nothing.
			if (this.adapter.mAdUnitIdToBannerAdView.containsKey(adUnitId)) {
				safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123(this.adapter.mAdUnitIdToBannerAdView.get(adUnitId));
				// The entry is removed even when destroy was skipped because the SDK is disabled.
				this.adapter.mAdUnitIdToBannerAdView.remove(adUnitId);
			}
		} catch (Exception e) {
			// Failures are only logged at level 3, and the caller is not told.
			this.adapter.log(IronSourceLogger.IronSourceTag.ADAPTER_API, "AdMob destroyBanner() exception: " + e, 3);
		}
	}

	// Destroys the view only while the Google ads SDK is enabled
	public static void safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123(AdView p0) {
		// Logged before the enabled check, so disabled calls are logged too.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->destroy()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->destroy()V");
		// Called only while the SDK is enabled. If it throws, stopMeasure is skipped and the catch
		// in run logs the exception.
		p0.destroy();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->destroy()V");
	}
}
