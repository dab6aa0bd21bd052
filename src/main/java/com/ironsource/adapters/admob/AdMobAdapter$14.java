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
class AdMobAdapter$14 implements Runnable {
	final AdMobAdapter adapter;
	final JSONObject val$config;

	AdMobAdapter$14(AdMobAdapter adapter, JSONObject config) {
		this.adapter = adapter;
		this.val$config = config;

	}

	public void run() {
		try {
			String adUnitId = this.val$config.optString("adUnitId");
			// An unknown or missing id, which optString gives as an empty string, does nothing.
			if (AdMobAdapter.access$5500(this.adapter).containsKey(adUnitId)) {
				safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123((AdView) AdMobAdapter.access$5500(this.adapter).get(adUnitId));
				// The entry is removed even when destroy was skipped because the SDK is disabled.
				AdMobAdapter.access$5500(this.adapter).remove(adUnitId);
			}
		} catch (Exception e) {
			// Failures are only logged at level 3, and the caller is not told.
			AdMobAdapter.access$5700(this.adapter, IronSourceLogger.IronSourceTag.ADAPTER_API, "AdMob destroyBanner() exception: " + e, 3);
		}
	}

	// Destroys the view only while the Google ads SDK is enabled
	public static void safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123(AdView p0) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->destroy()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->destroy()V");
		p0.destroy();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->destroy()V");
	}
}
