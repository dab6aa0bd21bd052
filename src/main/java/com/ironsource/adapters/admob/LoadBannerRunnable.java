/*
 * Posted by AdMobAdapter.loadBanner. On the UI thread it creates an AdView from the banner
 * layout's activity, sets size, unit id and a BannerAdListener through wrappers gated on
 * DexBridge, then stores the view and listener and requests an ad. Success and load failures come
 * back later through the BannerAdListener. Only an exception thrown here is reported directly, as
 * a load failure.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Runnable that builds an AdView for one ad unit, registers it and its listener, and starts the
 * load.
 */
class LoadBannerRunnable implements Runnable {
	final AdMobAdapter adapter;
	final String adUnitId;
	final IronSourceBannerLayout banner;
	final BannerSmashListener listener;
	final AdSize size;

	/**
	 * The parameter order (banner, size, id, listener) differs from the field order, and
	 * AdMobAdapter.loadBanner passes them in that order.
	 */
	LoadBannerRunnable(AdMobAdapter adapter, IronSourceBannerLayout banner, AdSize size, String adUnitId, BannerSmashListener listener) {
		this.adapter = adapter;
		this.banner = banner;
		this.size = size;
		this.adUnitId = adUnitId;
		this.listener = listener;

	}

	public void run() {
		try {
			// The view is created with the banner layout's activity as its context.
			AdView adView = new AdView(this.banner.getActivity());
			// While the SDK is disabled, size, unit id and listener are all left unset, but the
			// view is still stored in the maps below.
			safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(adView, this.size);
			safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(adView, this.adUnitId);
			// The listener must be set before loadAd, or the load events for this unit would be
			// missed.
			safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(adView, this.adapter.getBannerAdListener(adView, this.adUnitId));
			// The view and listener are stored before loading, so callbacks can find them by ad
			// unit id. A duplicate id replaces the earlier entries.
			this.adapter.mAdUnitIdToBannerAdView.put(this.adUnitId, adView);
			this.adapter.mAdUnitIdToBannerListener.put(this.adUnitId, this.listener);
			// A disabled SDK skips the load here without any failure callback.
			safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(adView, this.adapter.getAdMobAdRequestObject());
		} catch (Exception e) {
			// Entries stored before a throw stay in the maps. A null exception message gives
			// "AdMobAdapter loadBanner exception null".
			this.listener.onBannerAdLoadFailed(ErrorBuilder.buildLoadFailedError("AdMobAdapter loadBanner exception " + e.getMessage()));
		}
	}

	// The AdView calls below run only while the Google ads SDK is enabled
	public static void safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(AdView p0, AdRequest p1) {
		// Each wrapper logs, returns early while the SDK is disabled, and otherwise brackets the
		// AdView call with start and stop measures using the same label.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		// The request comes from getAdMobAdRequestObject, which builds a new one on every call.
		p0.loadAd(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
	}

	/**
	 * Gated and timed like loadAd. The listener it sets is the one that later receives this view's
	 * events.
	 */
	public static void safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(AdView p0, AdListener p1) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		p0.setAdListener(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
	}

	/**
	 * Gated and timed like loadAd.
	 */
	public static void safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(AdView p0, AdSize p1) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
		p0.setAdSize(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
	}

	/**
	 * Gated and timed like loadAd. An empty id from a missing config key is passed as is.
	 */
	public static void safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(AdView p0, String p1) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
		p0.setAdUnitId(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
	}
}
