/*
 * Forwards one AdView's AdMob events to whichever BannerSmashListener mAdUnitIdToBannerListener
 * holds for its id at the moment the event arrives. Each callback first runs the AdListener base
 * method through a static wrapper. That wrapper logs the call, returns early while DexBridge
 * reports "com.google.ads" disabled, and otherwise times the call with StartTimeStats. Forwarding
 * then runs in either case. Because the lookup is by id at event time, a later load for the same
 * id redirects this older view's events to the newer listener.
 */
package com.ironsource.adapters.admob;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Banner ad listener for one ad unit. It forwards AdMob events to the banner listener registered
 * under that unit.
 */
class BannerAdListener extends AdListener {
	/**
	 * Set once at construction. The view is the one handed back to the mediation listener on load.
	 */
	final AdMobAdapter adapter;
	final String adUnitId;
	final AdView adView;

	BannerAdListener(AdMobAdapter adapter, String adUnitId, AdView adView) {
		this.adapter = adapter;
		this.adUnitId = adUnitId;
		this.adView = adView;

	}

	/**
	 * The super call runs first, then the registered listener is notified only if the unit is
	 * still in the adapter's maps.
	 */
	public void onAdLoaded() {
		// A disabled SDK skips only this base call. The forwarding below still runs.
		safedk_AdListener_onAdLoaded_a6d84ae72fb8d7650b7108fd02c78fd1(this);
		if (this.adapter.mAdUnitIdToBannerListener.containsKey(this.adUnitId)) {
			// The banner is sized to wrap its content and centred in both directions.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			// The view passed is the one this listener was built for, which may no longer be the
			// view stored for the id.
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdLoaded(this.adView, layoutParams);
		}
	}

	/**
	 * The error text joins the adapter's description of the code with the raw code, giving for
	 * example "<text>( 3 )".
	 */
	public void onAdFailedToLoad(int errorCode) {
		safedk_AdListener_onAdFailedToLoad_222c11ec449d3adcac882848f6693773(this, errorCode);
		// A unit that has been removed makes the failure go unreported.
		if (this.adapter.mAdUnitIdToBannerListener.containsKey(this.adUnitId)) {
			// With the no-fill code, which is 3, the text becomes "No fill( 3 )".
			IronSourceError buildLoadFailedError = ErrorBuilder.buildLoadFailedError(this.adapter.getFriendlyErrorMessage(errorCode) + "( " + errorCode + " )");
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdLoadFailed(buildLoadFailedError);
		}
	}

	/**
	 * An opened ad is reported to the mediation listener as its screen being presented.
	 */
	public void onAdOpened() {
		safedk_AdListener_onAdOpened_844e8acbbb157d8f02b1e8f4ce11ddd0(this);
		if (this.adapter.mAdUnitIdToBannerListener.containsKey(this.adUnitId)) {
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdScreenPresented();
		}
	}

	/**
	 * Leaving the application is reported as a click, followed by a left-application event, in
	 * that order.
	 */
	public void onAdLeftApplication() {
		safedk_AdListener_onAdLeftApplication_89f07012f0899106576bfaf795953345(this);
		if (this.adapter.mAdUnitIdToBannerListener.containsKey(this.adUnitId)) {
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdClicked();
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdLeftApplication();
		}
	}

	/**
	 * A dismissal is forwarded only while the unit is still registered.
	 */
	public void onAdClosed() {
		safedk_AdListener_onAdClosed_f199b595dc8074e75a5ef389549db80b(this);
		if (this.adapter.mAdUnitIdToBannerListener.containsKey(this.adUnitId)) {
			this.adapter.mAdUnitIdToBannerListener.get(this.adUnitId).onBannerAdScreenDismissed();
		}
	}

	// The super calls below run only while the Google ads SDK is enabled
	public static void safedk_AdListener_onAdClosed_f199b595dc8074e75a5ef389549db80b(AdListener p0) {
		// The call is logged even when the SDK is disabled, because the log comes before the
		// check.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdListener;->onAdClosed()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdListener;->onAdClosed()V");
		((BannerAdListener) p0).super$onAdClosed();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdListener;->onAdClosed()V");
	}

	/**
	 * Same shape as the other wrappers: log, enabled check, startMeasure, base call, stopMeasure
	 * with the same label. p0 must be a BannerAdListener, or the cast throws ClassCastException.
	 */
	public static void safedk_AdListener_onAdFailedToLoad_222c11ec449d3adcac882848f6693773(AdListener p0, int p1) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdListener;->onAdFailedToLoad(I)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdListener;->onAdFailedToLoad(I)V");
		((BannerAdListener) p0).super$onAdFailedToLoad(p1);
		instance.stopMeasure("Lcom/google/android/gms/ads/AdListener;->onAdFailedToLoad(I)V");
	}

	/**
	 * Gated and timed like the wrappers above. A throwing base call would leave the measure
	 * unstopped.
	 */
	public static void safedk_AdListener_onAdLeftApplication_89f07012f0899106576bfaf795953345(AdListener p0) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdListener;->onAdLeftApplication()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdListener;->onAdLeftApplication()V");
		((BannerAdListener) p0).super$onAdLeftApplication();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdListener;->onAdLeftApplication()V");
	}

	/**
	 * Gated and timed like the wrappers above, called first in onAdLoaded.
	 */
	public static void safedk_AdListener_onAdLoaded_a6d84ae72fb8d7650b7108fd02c78fd1(AdListener p0) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdListener;->onAdLoaded()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdListener;->onAdLoaded()V");
		((BannerAdListener) p0).super$onAdLoaded();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdListener;->onAdLoaded()V");
	}

	/**
	 * Gated and timed like the wrappers above, called first in onAdOpened.
	 */
	public static void safedk_AdListener_onAdOpened_844e8acbbb157d8f02b1e8f4ce11ddd0(AdListener p0) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdListener;->onAdOpened()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdListener;->onAdOpened()V");
		((BannerAdListener) p0).super$onAdOpened();
		instance.stopMeasure("Lcom/google/android/gms/ads/AdListener;->onAdOpened()V");
	}

	/**
	 * These bridges let the static wrappers reach the AdListener base implementation, which a
	 * static method cannot call directly.
	 */
	private void super$onAdClosed() {
		super.onAdClosed();
	}

	/**
	 * The error code reaches the base method unchanged.
	 */
	private void super$onAdFailedToLoad(int p0) {
		super.onAdFailedToLoad(p0);
	}

	/**
	 * Bridge for the left-application wrapper.
	 */
	private void super$onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	/**
	 * Bridge for the loaded wrapper.
	 */
	private void super$onAdLoaded() {
		super.onAdLoaded();
	}

	/**
	 * Bridge for the opened wrapper.
	 */
	private void super$onAdOpened() {
		super.onAdOpened();
	}
}
