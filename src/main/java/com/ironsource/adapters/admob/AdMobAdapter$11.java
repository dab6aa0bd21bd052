package com.ironsource.adapters.admob;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import org.json.JSONObject;

/**
 * Runnable that initializes the adapter with the configured app id and then reports banner init
 * success.
 */
class AdMobAdapter$11 implements Runnable {
	final AdMobAdapter adapter;
	final Activity val$activity;
	final JSONObject val$config;
	final BannerSmashListener val$listener;

	AdMobAdapter$11(AdMobAdapter adapter, Activity activity, JSONObject config, BannerSmashListener listener) {
		this.adapter = adapter;
		this.val$activity = activity;
		this.val$config = config;
		this.val$listener = listener;

	}

	public void run() {
		// optString gives an empty string, not null, when the app id is missing.
		AdMobAdapter.access$100(this.adapter, this.val$activity, this.val$config.optString("appId"));
		// Success is reported once the call above returns, and the listener must not be null.
		this.val$listener.onBannerInitSuccess();
	}
}
