/*
 * Shows a rewarded video on the UI thread, posted by showRewardedVideo after that method has
 * recorded the listener as the adapter's active one. The ad comes from the adapter's rewarded-ad
 * map under the config's "placementId". If it reports loaded, the adapter's user id is attached as
 * reward data and show() is called; otherwise a show-failed callback with a no-ads-to-show error
 * for "Rewarded Video" is sent. Either way the listener is then told availability is false, and
 * exceptions are logged and turned into the same two callbacks. Every mediation SDK access goes
 * through a static wrapper gated by DexBridge.isSDKEnabled("com.supersonicads") and timed by
 * StartTimeStats.
 */
package com.ironsource.adapters.facebook;

import android.text.TextUtils;

import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Single-use Runnable: config and listener are fixed when posted, but the ad map and mUserId are
 * read only when run() executes, so an init that changes the user id before this runs changes the
 * reward data.
 */
class FacebookRewardedVideoShower implements Runnable {
    final FacebookAdapter adapter;
    final JSONObject config;
    final RewardedVideoSmashListener listener;

    FacebookRewardedVideoShower(FacebookAdapter facebookAdapter, JSONObject jSONObject, RewardedVideoSmashListener rewardedVideoSmashListener) {
        this.adapter = facebookAdapter;
        this.config = jSONObject;
        this.listener = rewardedVideoSmashListener;
    }

    /**
     * One try spans the lookup, the reward data, show() and the normal callbacks, so a throw from
     * any of them ends in the catch's show-failed and availability-false pair.
     */
    public void run() {
        try {
            // The ad is looked up by the config's "placementId"; optString yields an empty string
            // when the key is absent, so a missing id behaves like a placement with no stored ad.
            RewardedVideoAd rewardedVideoAd = this.adapter.mAutoCacheVideoPlacementToAdObject.get(this.config.optString("placementId"));
            // A stored ad that has not finished loading is treated the same as no ad at all: the
            // show-failed callback fires and show() is never called.
            if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
                // This null check guards only the failure callback; the availability update below
                // is guarded again on its own.
                if (this.listener != null) {
                    safedk_RewardedVideoSmashListener_onRewardedVideoAdShowFailed_c0a609d3790410cfb10b8799fa42999f(this.listener, safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20("Rewarded Video"));
                }
            } else {
                // Reward data is attached only when the adapter has a user id; otherwise the ad is
                // shown without any RewardData.
                if (!TextUtils.isEmpty(this.adapter.mUserId)) {
                    // The RewardData takes the user id plus the fixed string "1"; it must be set
                    // before show() so the ad carries it.
                    rewardedVideoAd.setRewardData(new RewardData(this.adapter.mUserId, "1"));
                }
                // An exception from show() skips the normal availability update below; the catch
                // then sends show-failed followed by availability false.
                rewardedVideoAd.show();
            }
            // Availability is reported as false on both paths, after a show or after a failed
            // lookup, so every attempt uses up the current availability state.
            if (this.listener != null) {
                safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(this.listener, false);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by show() itself, is logged at level 3 with the
            // INTERNAL tag, then reported as a show failure.
            safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "Facebook show failed - " + e.getMessage(), 3);
            if (this.listener != null) {
                // The error here is the same no-ads-to-show error used for a missing ad; only the
                // log line carries the exception message.
                safedk_RewardedVideoSmashListener_onRewardedVideoAdShowFailed_c0a609d3790410cfb10b8799fa42999f(this.listener, safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20("Rewarded Video"));
                // Unlike the normal path, availability is only cleared here when a listener
                // exists, since both callbacks sit inside the same null check.
                safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(this.listener, false);
            }
        }
    }

    /**
     * Wraps ErrorBuilder.buildNoAdsToShowError with timing; returns null when the
     * "com.supersonicads" SDK is disabled, so listeners may receive a null error.
     */
    public static IronSourceError safedk_ErrorBuilder_buildNoAdsToShowError_8898887b8bbe362009734880312eec20(String adUnit) {
        // The debug log records the call even when the check below returns null instead of an
        // error.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // Timing wraps only the builder call, not the enable check.
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        // The ad-unit text is passed through as given; this class always passes "Rewarded Video".
        IronSourceError buildNoAdsToShowError = ErrorBuilder.buildNoAdsToShowError(adUnit);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/utils/ErrorBuilder;->buildNoAdsToShowError(Ljava/lang/String;)Lcom/ironsource/mediationsdk/logger/IronSourceError;");
        return buildNoAdsToShowError;
    }

    /**
     * Returns an empty placeholder from DexBridge instead of the real logger when
     * "com.supersonicads" is disabled, so the log call that follows does not fail on null.
     */
    public static IronSourceLoggerManager safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLoggerManager) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        // Fetched fresh on every call, so nothing here holds the logger between shows.
        IronSourceLoggerManager logger = IronSourceLoggerManager.getLogger();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        return logger;
    }

    /**
     * Skips logging entirely when "com.supersonicads" is disabled; otherwise the log call is
     * bracketed by start and stop measurements.
     */
    public static void safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(IronSourceLoggerManager ironSourceLoggerManager, IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        // Raised inside run()'s catch block, an exception here is not caught again and leaves the
        // Runnable before either listener callback.
        ironSourceLoggerManager.log(ironSourceTag, message, logLevel);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
    }

    /**
     * The listener callback is dropped silently when "com.supersonicads" is disabled, so a caller
     * can see neither failure nor success.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdShowFailed_c0a609d3790410cfb10b8799fa42999f(RewardedVideoSmashListener rewardedVideoSmashListener, IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        // When disabled, nothing is delivered and no measurement is taken.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        // If the listener throws on the normal path, run()'s catch logs it, calls show-failed
        // again and then reports availability false; thrown from the catch path, it leaves run().
        rewardedVideoSmashListener.onRewardedVideoAdShowFailed(ironSourceError);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
    }

    /**
     * Same gating as the other callbacks: the availability change is not delivered when
     * "com.supersonicads" is disabled.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(RewardedVideoSmashListener rewardedVideoSmashListener, boolean available) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        // Measurement starts only once the gate passes; startMeasure gets the package name and the
        // descriptor, stopMeasure the same descriptor alone.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        // available is passed through unchanged; this class only ever passes false.
        rewardedVideoSmashListener.onRewardedVideoAvailabilityChanged(available);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
    }

    /**
     * Reading the INTERNAL enum constant goes through the same enable check, and an empty
     * placeholder tag is returned when it is disabled.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e() {
        // Logged as a static-field read rather than a call, then gated and timed the same way.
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
