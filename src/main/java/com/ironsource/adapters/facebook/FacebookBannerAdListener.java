/*
 * Turns banner callbacks from the Facebook ads SDK into mediation BannerSmashListener calls,
 * finding the target for each callback by the ad's placement ID in the adapter's two maps,
 * mBannerPlacementIdToSmash and mBannerPlacementIdToAdView. FacebookBannerCreator fills both maps
 * before it starts a load. Each callback forwards only when the placement is in the smash map, so
 * events for unregistered placements are at most logged. Every call into the mediation SDK goes
 * through a static wrapper. The wrapper logs the call and returns early when DexBridge reports the
 * SDK disabled; otherwise StartTimeStats times the call. The layout params held by this listener
 * are handed over together with the loaded view.
 */
package com.ironsource.adapters.facebook;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Holds no per-placement state of its own: the smash and the view are looked up in the adapter's
 * maps when each callback fires, so whatever those maps hold at that moment decides what is
 * reported.
 */
class FacebookBannerAdListener implements AdListener {

    /**
     * Owner of the two placement-keyed maps that every callback reads.
     */
    final FacebookAdapter adapter;
    /**
     * Layout params passed unchanged to onBannerAdLoaded along with the loaded view; fixed for the
     * life of this listener.
     */
    final FrameLayout.LayoutParams layoutParams;

    FacebookBannerAdListener(FacebookAdapter facebookAdapter, FrameLayout.LayoutParams layoutParams) {
        adapter = facebookAdapter;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The error is logged at level 1 before the placement check, so failures for placements
        // that were never registered still appear in the log.
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Banner Ad, onError; error: " + error.getErrorMessage(), 1);
        if (adapter.mBannerPlacementIdToSmash.containsKey(ad.getPlacementId())) {
            // The SDK's message text becomes a load-failed error for the smash registered under
            // this placement; when the wrapper finds the SDK disabled it yields null instead, and
            // that null is what gets forwarded.
            IronSourceError ironSourceError = safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(error.getErrorMessage());
            safedk_BannerSmashListener_onBannerAdLoadFailed_d1990dce1974d9056cb7589ce4a8733e(adapter.mBannerPlacementIdToSmash.get(ad.getPlacementId()), ironSourceError);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Loads for placements missing from the smash map are ignored without logging.
        if (adapter.mBannerPlacementIdToSmash.containsKey(ad.getPlacementId())) {
            safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Banner Ad, onAdLoaded", 1);
            // The view can be gone by now, for example after FacebookBannerDestroyer removed it;
            // then the load is dropped and the smash is never told about it.
            if (adapter.mBannerPlacementIdToAdView.get(ad.getPlacementId()) != null) {
                // The reported view is the one stored in the map for this placement, not the Ad
                // passed in, paired with this listener's layout params.
                safedk_BannerSmashListener_onBannerAdLoaded_6f1b35ea418263df420e7d800ca9ec57(adapter.mBannerPlacementIdToSmash.get(ad.getPlacementId()), adapter.mBannerPlacementIdToAdView.get(ad.getPlacementId()), layoutParams);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Logged first, then forwarded only for a registered placement.
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Banner Ad, onAdClicked", 1);
        if (adapter.mBannerPlacementIdToSmash.containsKey(ad.getPlacementId())) {
            safedk_BannerSmashListener_onBannerAdClicked_856e34a612a780f46585c6ce653b92fc(adapter.mBannerPlacementIdToSmash.get(ad.getPlacementId()));
        }
    }

    /**
     * Impressions are only logged; nothing is forwarded to the smash.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Banner Ad, onLoggingImpression", 1);
    }

    /**
     * Each static wrapper below follows one pattern: log the call with Logger.d, return early when
     * DexBridge.isSDKEnabled reports the SDK disabled, and otherwise run the real call between
     * startMeasure and stopMeasure so that StartTimeStats records its duration under the same call
     * signature.
     */
    public static void safedk_BannerSmashListener_onBannerAdClicked_856e34a612a780f46585c6ce653b92fc(BannerSmashListener bannerSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdClicked()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdClicked()V");
        bannerSmashListener.onBannerAdClicked();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdClicked()V");
    }

    /**
     * When the SDK is disabled the failure is not reported at all and the method returns silently.
     */
    public static void safedk_BannerSmashListener_onBannerAdLoadFailed_d1990dce1974d9056cb7589ce4a8733e(BannerSmashListener bannerSmashListener, IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        bannerSmashListener.onBannerAdLoadFailed(ironSourceError);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoadFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
    }

    /**
     * Same gate and timing as the other wrappers; with the SDK disabled the loaded view is never
     * delivered.
     */
    public static void safedk_BannerSmashListener_onBannerAdLoaded_6f1b35ea418263df420e7d800ca9ec57(BannerSmashListener bannerSmashListener, View view, FrameLayout.LayoutParams layoutParams) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoaded(Landroid/view/View;Landroid/widget/FrameLayout$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoaded(Landroid/view/View;Landroid/widget/FrameLayout$LayoutParams;)V");
        bannerSmashListener.onBannerAdLoaded(view, layoutParams);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/BannerSmashListener;->onBannerAdLoaded(Landroid/view/View;Landroid/widget/FrameLayout$LayoutParams;)V");
    }

    /**
     * Returns null rather than an error object when the SDK is disabled; onError then passes that
     * null to the failure wrapper, which returns early on the same check.
     */
    public static IronSourceError safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad(String message) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        IronSourceError ironSourceError = ErrorBuilder.buildLoadFailedError(message);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildLoadFailedError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        return ironSourceError;
    }

    /**
     * On the disabled path it returns an empty object from DexBridge.generateEmptyObject instead
     * of null, so the chained log call still has a receiver; that log wrapper then returns early
     * on the same check.
     */
    public static IronSourceLoggerManager safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLoggerManager) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        IronSourceLoggerManager ironSourceLoggerManager = IronSourceLoggerManager.getLogger();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        return ironSourceLoggerManager;
    }

    /**
     * The level is forwarded as given; every caller in this listener passes 1.
     */
    public static void safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(IronSourceLoggerManager ironSourceLoggerManager, IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        ironSourceLoggerManager.log(ironSourceTag, message, logLevel);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
    }

    /**
     * Supplies the INTERNAL tag used by every log in this listener; when the SDK is disabled it
     * yields an empty object rather than null.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e() {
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
