/*
 * Relays Facebook interstitial ad events to the ironSource InterstitialSmashListener registered
 * for the same placement. Each callback logs a message with the INTERNAL tag and checks that the
 * ad's placement id is a key in the adapter's faceBookPlacementToSdkPlacement map. Only then does
 * it fetch the listener for that id from mIsInterstitialPlacementToListenerMap and fire the
 * matching event. Every ironSource call goes through a static wrapper that returns early when
 * DexBridge reports "com.supersonicads" disabled and otherwise wraps the call in StartTimeStats
 * start and stop measurements. Both maps are only read here, so the adapter must fill them before
 * Facebook starts delivering callbacks.
 */
package com.ironsource.adapters.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class FacebookAdapterInterstitialListener implements InterstitialAdListener {
    
    
    /**
     * Adapter that owns the shared placement maps read on every callback. It is set once in the
     * constructor and never reassigned.
     */
    final FacebookAdapter adapter;
    
    FacebookAdapterInterstitialListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // The trailing 1 is passed through unchanged as the log call's int argument. The same
        // logger, tag and wrapper pattern is repeated in each callback.
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "onInterstitialDisplayed", 1);
        // The gate and the listener lookup use two different maps keyed by the same Facebook
        // placement id. An id missing from faceBookPlacementToSdkPlacement is logged, but no event
        // is forwarded.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            // Facebook's displayed event is reported to ironSource as the ad being opened.
            safedk_InterstitialSmashListener_onInterstitialAdOpened_82e4d1aa89339640e888990d2645a206(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }
    
    @Override
    public void onInterstitialDismissed(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "onInterstitialDismissed", 1);
        // Same placement gate as in onInterstitialDisplayed.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            // Facebook's dismissed event is reported to ironSource as the ad being closed.
            safedk_InterstitialSmashListener_onInterstitialAdClosed_fed31ca12c8ca37d3ef30be4f86b493f(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }
    
    @Override
    public void onError(Ad ad, AdError e) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "IS Ad, onError; error: " + e.getErrorMessage(), 1);
        // Every Facebook error on a registered placement is reported as a load failure, whatever
        // stage of the ad's life it comes from.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            // Only Facebook's error message string is carried over; ErrorBuilder wraps it into the
            // IronSourceError passed to the listener.
            safedk_InterstitialSmashListener_onInterstitialAdLoadFailed_6dc9f9bed5f8d216fe34de8857e8d1d0(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()),
                    safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(e.getErrorMessage()));
        }
    }
    
    @Override
    public void onAdLoaded(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "IS Ad, onAdLoaded", 1);
        // A load completes only for placements the adapter has registered, so unknown ids are
        // logged and dropped.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            // A successful Facebook load is reported to ironSource as the interstitial being
            // ready.
            safedk_InterstitialSmashListener_onInterstitialAdReady_e18f402db4df8ae997fb623e08263b0a(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }
    
    
    @Override
    public void onAdClicked(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "IS Ad, onAdClicked", 1);
        // Click events are forwarded under the same placement gate as the other callbacks.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            safedk_InterstitialSmashListener_onInterstitialAdClicked_4cfd0240a70a97c4de163d5e3697224b(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }
    
    @Override
    public void onLoggingImpression(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(),
                safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(),
                "IS Ad, onLoggingImpression", 1);
        
        // Show success is signalled when Facebook logs the impression, not when it reports the
        // interstitial as displayed.
        if (adapter.faceBookPlacementToSdkPlacement.get(ad.getPlacementId()) != null) {
            // onInterstitialDisplayed opens the ad and this callback marks the show as succeeded,
            // so one show can produce both events.
            safedk_InterstitialSmashListener_onInterstitialAdShowSucceeded_3325cac4a24ea2506c7ec27b06d5feab(
                    adapter.mIsInterstitialPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }

    // SafeDK-instrumented call wrappers: each call is skipped when the ironSource SDK is disabled
    // and timed otherwise.

    public static IronSourceError safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(String p0) {
        // The debug line is written before the enabled check, so it appears even when the wrapped
        // call is skipped.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        // When the SDK is disabled, ErrorBuilder is not called and the method returns null instead
        // of an IronSourceError.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        // The measurement starts under the package key and the full method signature, but it is
        // stopped with the signature alone.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        // Only the builder call sits between startMeasure and stopMeasure, so the timing covers
        // just this call.
        IronSourceError e = ErrorBuilder.buildLoadFailedError(p0);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        return e;
    }

    /**
     * Forwards a click to the given listener. It does nothing when the SDK is disabled.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdClicked_4cfd0240a70a97c4de163d5e3697224b(InterstitialSmashListener p0) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClicked()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClicked()V");
        // The listener comes straight from the caller's map lookup and is used without a null
        // check.
        p0.onInterstitialAdClicked();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClicked()V");
    }

    /**
     * Forwards a close to the given listener, using the same enabled check and timing as the other
     * wrappers.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdClosed_fed31ca12c8ca37d3ef30be4f86b493f(InterstitialSmashListener p0) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClosed()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClosed()V");
        p0.onInterstitialAdClosed();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdClosed()V");
    }

    /**
     * Forwards a load failure together with the error from the error-building wrapper. Both calls
     * depend on the same enabled flag.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdLoadFailed_6dc9f9bed5f8d216fe34de8857e8d1d0(InterstitialSmashListener p0,
            IronSourceError p1) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        // The error object is handed over unchanged.
        p0.onInterstitialAdLoadFailed(p1);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
    }

    /**
     * Forwards an open event to the given listener under the same enabled gate.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdOpened_82e4d1aa89339640e888990d2645a206(InterstitialSmashListener p0) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdOpened()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdOpened()V");
        p0.onInterstitialAdOpened();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdOpened()V");
    }

    /**
     * Forwards readiness to the given listener, timed under the same package key.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdReady_e18f402db4df8ae997fb623e08263b0a(InterstitialSmashListener p0) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdReady()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdReady()V");
        p0.onInterstitialAdReady();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdReady()V");
    }

    /**
     * Forwards a successful show to the given listener. It runs from the impression callback.
     */
    public static void safedk_InterstitialSmashListener_onInterstitialAdShowSucceeded_3325cac4a24ea2506c7ec27b06d5feab(InterstitialSmashListener p0) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowSucceeded()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowSucceeded()V");
        p0.onInterstitialAdShowSucceeded();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/InterstitialSmashListener;->onInterstitialAdShowSucceeded()V");
    }

    /**
     * Returns the ironSource logger that every callback passes to the log wrapper.
     */
    public static IronSourceLoggerManager safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            // When the SDK is disabled, this returns the object produced by
            // DexBridge.generateEmptyObject for the logger type rather than calling
            // IronSourceLoggerManager.getLogger.
            return (IronSourceLoggerManager) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        IronSourceLoggerManager logger = IronSourceLoggerManager.getLogger();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        return logger;
    }

    /**
     * Calls log on the given logger with tag, message and int level unchanged. When disabled, it
     * returns before touching the logger.
     */
    public static void safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(IronSourceLoggerManager p0,
            IronSourceLogger.IronSourceTag p1, String p2, int p3) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        p0.log(p1, p2, p3);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
    }

    /**
     * Reads the INTERNAL tag constant through the same gate, so even a static field access is
     * logged and timed.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e() {
        Logger.d("ironSource|SafeDK: SField> Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            // The disabled path returns the generated object for the tag type in place of the
            // INTERNAL constant.
            return (IronSourceLogger.IronSourceTag) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.INTERNAL;
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        return tag;
    }
}
