/*
 * Loads one interstitial on the UI thread: it builds an Audience Network ad from the adapter's
 * activity and the config's "placementId", attaches the adapter's shared interstitial listener,
 * and records the ad in the adapter's map, where isInterstitialReady and
 * FacebookInterstitialShower look it up. Failures reach the mediation listener as a load-failed
 * error. Every listener and error-builder call goes through a static wrapper that first checks
 * DexBridge.isSDKEnabled("com.supersonicads") and then times the wrapped call with StartTimeStats.
 */
package com.ironsource.adapters.facebook;

import android.text.TextUtils;

import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Single-use Runnable posted by loadInterstitial; the config and listener are fixed when it is
 * posted.
 */
class FacebookInterstitialLoader implements Runnable {
    final FacebookAdapter adapter;
    final JSONObject config;
    final InterstitialSmashListener listener;

    FacebookInterstitialLoader(FacebookAdapter facebookAdapter, JSONObject jSONObject, InterstitialSmashListener interstitialSmashListener) {
        this.adapter = facebookAdapter;
        this.config = jSONObject;
        this.listener = interstitialSmashListener;
    }

    public void run() {
        // The try spans ad construction, loadAd() and the map write, so an exception from any of
        // them becomes a load-failed callback instead of escaping the UI-thread Runnable.
        try {
            // An empty or absent "placementId" skips loading and goes straight to a load-failed
            // error with "invalid placement".
            if (!TextUtils.isEmpty(this.config.optString("placementId"))) {
                // Needs the adapter's activity, which only initInterstitial or initRewardedVideo
                // set; the listener is attached before loadAd() so the ad's callbacks go to the
                // adapter's shared listener.
                InterstitialAd interstitialAd = new InterstitialAd(this.adapter.mActivity, this.config.optString("placementId"));
                interstitialAd.setAdListener(this.adapter.mInterstitialAdListener);
                // The ad is stored in the map right after loadAd(), before loading completes, so a
                // later show must check isAdLoaded(); a new load for the same id replaces the
                // previous instance.
                interstitialAd.loadAd();
                this.adapter.mPlacementIdToInterstitialAd.put(this.config.optString("placementId"), interstitialAd);
                return;
            }
            // This callback is not null-checked, unlike the one in the catch block, so a null
            // listener here is passed on to the wrapper.
            safedk_InterstitialSmashListener_onInterstitialAdLoadFailed_6dc9f9bed5f8d216fe34de8857e8d1d0(this.listener, safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad("invalid placement"));
        } catch (Exception e) {
            if (this.listener != null) {
                // The load-failed error carries the exception's localized message, which may be
                // null.
                safedk_InterstitialSmashListener_onInterstitialAdLoadFailed_6dc9f9bed5f8d216fe34de8857e8d1d0(this.listener, safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Returns null when "com.supersonicads" is disabled, so the failure callback may receive a
     * null error.
     */
    public static IronSourceError safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(String message) {
        // The call is logged before the enable check, so it shows in the debug log even when no
        // error is built.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        // Measurement brackets only the wrapped call; startMeasure also receives the package name,
        // while stopMeasure gets just the same descriptor.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        IronSourceError buildLoadFailedError = ErrorBuilder.buildLoadFailedError(message);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        return buildLoadFailedError;
    }

    /**
     * Skips the listener entirely when "com.supersonicads" is disabled, so neither the error nor
     * the failure reaches the mediation SDK.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdLoadFailed_6dc9f9bed5f8d216fe34de8857e8d1d0(InterstitialSmashListener interstitialSmashListener, IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        // If the listener throws, stopMeasure is not reached, because nothing wraps this call in a
        // finally block.
        interstitialSmashListener.onInterstitialAdLoadFailed(ironSourceError);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
    }
}
