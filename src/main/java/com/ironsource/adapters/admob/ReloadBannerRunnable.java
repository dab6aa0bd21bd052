/*
 * Posted by AdMobAdapter.reloadBanner. It requests a new ad into the view that LoadBannerRunnable
 * stored for the config's id. Results arrive through the BannerAdListener already attached to that
 * view, so no new listener is set.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Runnable that reloads the existing banner view for the configured ad unit.
 */
class ReloadBannerRunnable implements Runnable {
	/**
	 * Only the config is kept, and the id is read from it when run executes.
	 */
	final AdMobAdapter adapter;
	final JSONObject config;

	ReloadBannerRunnable(AdMobAdapter adapter, JSONObject config) {
		this.adapter = adapter;
		this.config = config;

	}

	public void run() {
		// A reload happens only for a unit that loadBanner has already registered. Otherwise
		// nothing happens and nothing is reported.
		if (this.adapter.mAdUnitIdToBannerAdView.get(this.config.optString("adUnitId")) != null) {
			// A new default request on every reload.
			AdRequest adRequest = this.adapter.getAdMobAdRequestObject();
			// The map is read a second time here, so a removal between the two reads could pass
			// null.
			safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(this.adapter.mAdUnitIdToBannerAdView.get(this.config.optString("adUnitId")), adRequest);
		}
	}

	// Loads the ad only while the Google ads SDK is enabled
	public static void safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(AdView p0, AdRequest p1) {
		// Logs, skips the load while the SDK is disabled, and otherwise times loadAd with matching
		// start and stop labels.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		p0.loadAd(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
	}
}
