/*
 * Shows a loaded interstitial on the UI thread, posted by showInterstitial. It finds the ad
 * FacebookInterstitialLoader stored under the config's "placementId" and calls show() when that ad
 * reports loaded; a missing or unloaded ad, or any exception, becomes a show-failed callback
 * carrying a no-ads-to-show error for "Interstitial". Exceptions are also logged through the
 * mediation SDK's logger. Every mediation SDK access, even reading the INTERNAL log tag, goes
 * through a static wrapper that checks DexBridge.isSDKEnabled("com.supersonicads"), logs the call
 * and times it with StartTimeStats.
 */
package com.ironsource.adapters.facebook;

import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Single-use Runnable: config and listener are captured when showInterstitial posts it, but the ad
 * map is read only when run() executes, so a load that finishes between posting and running is
 * seen.
 */
class FacebookInterstitialShower implements Runnable {
    final FacebookAdapter adapter;
    final JSONObject config;
    final InterstitialSmashListener listener;

    FacebookInterstitialShower(FacebookAdapter facebookAdapter, JSONObject jSONObject, InterstitialSmashListener interstitialSmashListener) {
        this.adapter = facebookAdapter;
        this.config = jSONObject;
        this.listener = interstitialSmashListener;
    }

    public void run() {
        try {
            // The map is looked up by the same "placementId" used when storing the ad during
            // loading; a missing entry or an ad that is not loaded yet both count as nothing to
            // show.
            if (this.adapter.mPlacementIdToInterstitialAd.get(this.config.optString("placementId")) == null || !this.adapter.mPlacementIdToInterstitialAd.get(this.config.optString("placementId")).isAdLoaded()) {
                if (this.listener != null) {
                    safedk_InterstitialSmashListener_onInterstitialAdShowFailed_93c16337ca4a58302c39e0e84c34a882(this.listener, safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20("Interstitial"));
                    // Both branches return; the only difference is whether the listener is
                    // notified, so a null listener makes the failure silent.
                    return;
                }
                return;
            }
            // The map is read a third time here; because run() and the loader both execute on the
            // UI thread, the loader cannot replace the entry checked just above in between.
            this.adapter.mPlacementIdToInterstitialAd.get(this.config.optString("placementId")).show();
        } catch (Exception e) {
            // An exception from show() or from the map lookup is logged at level 3 and turned into
            // a show-failed callback. Unlike the rewarded path, availability is not changed here.
            safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Facebook show failed - " + e.getMessage(), 3);
            if (this.listener != null) {
                // Exceptions get the same no-ads error as a missing ad, so the listener cannot
                // tell the two apart; the exception text appears only in the log.
                safedk_InterstitialSmashListener_onInterstitialAdShowFailed_93c16337ca4a58302c39e0e84c34a882(this.listener, safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20("Interstitial"));
            }
        }
    }

    /**
     * Returns null when "com.supersonicads" is disabled instead of building the error, so the
     * listener may get a null error.
     */
    public static IronSourceError safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20(String adUnit) {
        // Logged before the enable check, so the call shows in the debug log even when no error is
        // built.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        // Timing starts only after the enable check passes, so disabled calls are never measured.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        // The ad-unit string is passed through unchanged; this class always passes "Interstitial".
        IronSourceError buildNoAdsToShowError = ErrorBuilder.buildNoAdsToShowError(adUnit);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        return buildNoAdsToShowError;
    }

    /**
     * Delivers the show failure only when "com.supersonicads" is enabled; otherwise the call
     * returns without notifying the listener.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdShowFailed_93c16337ca4a58302c39e0e84c34a882(InterstitialSmashListener interstitialSmashListener, IronSourceError ironSourceError) {
        // The attempted callback is logged first, whether or not it is then delivered.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        // A listener exception thrown on the normal path goes back into run()'s try, where it is
        // logged and causes a second show-failed call; thrown from the catch path it leaves run().
        // Either way stopMeasure is skipped.
        interstitialSmashListener.onInterstitialAdShowFailed(ironSourceError);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
    }

    /**
     * When disabled, an empty placeholder from DexBridge stands in for the logger so the log
     * wrapper can receive a non-null value.
     */
    public static IronSourceLoggerManager safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLoggerManager) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        // The logger is fetched fresh on every call; nothing here caches it.
        IronSourceLoggerManager logger = IronSourceLoggerManager.getLogger();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        return logger;
    }

    /**
     * The log call is skipped when "com.supersonicads" is disabled; otherwise it is timed between
     * startMeasure and stopMeasure.
     */
    public static void safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(IronSourceLoggerManager ironSourceLoggerManager, IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
        // logLevel is passed through as given; run() uses 3 for show failures.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        // Raised inside run()'s catch block, an exception here is not caught again and leaves the
        // Runnable before the listener is notified.
        ironSourceLoggerManager.log(ironSourceTag, message, logLevel);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
    }

    /**
     * Even a static enum read is gated and timed; when the SDK is disabled, a generated empty tag
     * is returned in place of INTERNAL.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e() {
        // Logged as a static-field read ("SField") rather than a call, but gated and measured the
        // same way.
        Logger.d("ironSource|SafeDK: SField> Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLogger.IronSourceTag) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        IronSourceLogger.IronSourceTag ironSourceTag = IronSourceLogger.IronSourceTag.INTERNAL;
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        return ironSourceTag;
    }
}
