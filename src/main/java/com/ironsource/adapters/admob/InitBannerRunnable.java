/*
 * Posted by AdMobAdapter.initBanners. It initializes the Google ads SDK through initAdMob, then
 * reports success. There is no failure callback, so an exception from either call leaves run.
 */
package com.ironsource.adapters.admob;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import org.json.JSONObject;

/**
 * Runnable that initializes the adapter with the configured app id and then reports banner init
 * success.
 */
class InitBannerRunnable implements Runnable {
	final AdMobAdapter adapter;
	final Activity activity;
	final JSONObject config;
	final BannerSmashListener listener;

	/**
	 * The config is kept so the app id is read only when run executes.
	 */
	InitBannerRunnable(AdMobAdapter adapter, Activity activity, JSONObject config, BannerSmashListener listener) {
		this.adapter = adapter;
		this.activity = activity;
		this.config = config;
		this.listener = listener;

	}

	public void run() {
		// optString gives an empty string, not null, when the app id is missing.
		this.adapter.initAdMob(this.activity, this.config.optString("appId"));
		// Success is reported once the call above returns, and the listener must not be null.
		this.listener.onBannerInitSuccess();
	}
}
