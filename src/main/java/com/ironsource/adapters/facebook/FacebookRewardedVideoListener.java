/*
 * Bridges Facebook rewarded-video callbacks to ironSource mediation listeners, passing each call
 * through static wrappers that log it, check whether the ironSource SDK is enabled, and time it.
 * Each Facebook event is logged, then forwarded to one listener taken from the shared
 * FacebookAdapter. Load, error and click events pick the listener registered for the ad's
 * placement id, while impression, completion and close go to the adapter's currently active
 * listener. No state lives here apart from the adapter reference, so which listener receives an
 * event depends on how the adapter has filled its placement map and active listener before
 * Facebook fires the callbacks.
 */
package com.ironsource.adapters.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * One instance can serve several placements, because routing is decided on each call from the
 * adapter's fields rather than from anything stored at construction.
 */
class FacebookRewardedVideoListener implements com.facebook.ads.RewardedVideoAdListener {

    /**
     * Shared adapter whose placement map and active listener are read on every callback; it is
     * never replaced after construction.
     */
    final FacebookAdapter adapter;

    FacebookRewardedVideoListener(FacebookAdapter facebookAdapter) {
        this.adapter = facebookAdapter;
    }

    /**
     * Reports availability true to the placement's listener once Facebook has loaded the ad; the
     * log line is written whether or not a listener is found.
     */
    public void onAdLoaded(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "RV Ad, onAdLoaded", 1);
        // The map is looked up by the ad's placement id, so an ad whose placement has no
        // registered listener is logged but reported to nobody.
        if (this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()) != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()), true);
        }
    }

    /**
     * The impression callback drives two mediation events in a fixed order: opened first, then
     * started.
     */
    public void onLoggingImpression(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "RV Ad, onLoggingImpression", 1);
        // Impression uses the active listener rather than the placement map, so it reaches nobody
        // if the adapter has not set an active listener when the ad shows.
        if (this.adapter.mActiveRewardedVideoSmash != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAdOpened_bf0528ecda515b4304b7199385a53a08(this.adapter.mActiveRewardedVideoSmash);
            safedk_RewardedVideoSmashListener_onRewardedVideoAdStarted_6306c6ab6b349c123d953b51adb5e3d4(this.adapter.mActiveRewardedVideoSmash);
        }
    }

    /**
     * Facebook errors are reported as availability false; the error text is only logged and is not
     * passed on. If the message is null, string concatenation writes the text "null" rather than
     * failing.
     */
    public void onError(Ad ad, AdError adError) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "RV Ad, onError; error: " + adError.getErrorMessage(), 1);
        // Uses the same placement-id routing as the load callback, so an error for an unregistered
        // placement changes no availability state.
        if (this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()) != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()), false);
        }
    }

    /**
     * Clicks are routed by placement id, not to the active listener, so a click reaches the
     * listener registered for that ad even if the active one differs.
     */
    public void onAdClicked(Ad ad) {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "RV Ad, onAdClicked", 1);
        if (this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()) != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAdClicked_ab54405f1314cb806548a3d39ec3f2f1(this.adapter.mRewardedVideoPlacementToListenerMap.get(ad.getPlacementId()));
        }
    }

    /**
     * Facebook passes no Ad here, so the active listener is the only possible target. Ending is
     * reported before the reward, so listeners see ended and then rewarded.
     */
    public void onRewardedVideoCompleted() {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "onRewardedVideoCompleted", 1);
        // If no active listener is set, neither ended nor rewarded is reported, and the completion
        // is only logged.
        if (this.adapter.mActiveRewardedVideoSmash != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAdEnded_eeba0f1005791a949b47cd1cd10bba21(this.adapter.mActiveRewardedVideoSmash);
            safedk_RewardedVideoSmashListener_onRewardedVideoAdRewarded_66244bd906d9f36df9f830733657d124(this.adapter.mActiveRewardedVideoSmash);
        }
    }

    /**
     * Like completion, closing carries no Ad and goes only to the active listener. This class
     * never clears the active listener afterwards.
     */
    public void onRewardedVideoClosed() {
        safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92(), safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e(), "onRewardedVideoClosed", 1);
        if (this.adapter.mActiveRewardedVideoSmash != null) {
            safedk_RewardedVideoSmashListener_onRewardedVideoAdClosed_dd8d2aad1cc584dfecf0407b86e82d20(this.adapter.mActiveRewardedVideoSmash);
        }
    }

    /**
     * Returns the INTERNAL tag used by every log call in this class. When the SDK check fails, it
     * returns an empty object built by DexBridge instead of the real enum constant.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_INTERNAL_5f98a31d644b8879fbd2533f32f15d1e() {
        Logger.d("ironSource|SafeDK: SField> Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        // The disabled branch returns before timing starts, so no measurement is recorded for a
        // skipped access.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLogger.IronSourceTag) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        }
        // Timing brackets only the single access and is keyed by the same descriptor string passed
        // to Logger.d, so start and stop match.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        IronSourceLogger.IronSourceTag ironSourceTag = IronSourceLogger.IronSourceTag.INTERNAL;
        startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->INTERNAL:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        return ironSourceTag;
    }

    /**
     * Fetches the ironSource logger manager with the same enable check and timing. When the SDK is
     * disabled, an empty object comes back, and the log wrapper below skips it when its own
     * repeated check also fails.
     */
    public static IronSourceLoggerManager safedk_IronSourceLoggerManager_getLogger_5e9de717cbbbb3c4c831739814745a92() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLoggerManager) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        IronSourceLoggerManager logger = IronSourceLoggerManager.getLogger();
        startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->getLogger()Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;");
        return logger;
    }

    /**
     * Every callback logs at level 1 through this wrapper. The enable check runs again here, so a
     * disabled SDK logs nothing even though the tag and manager arguments were already built.
     */
    public static void safedk_IronSourceLoggerManager_log_bb263913898dcfce754c0ecef2751c3b(IronSourceLoggerManager ironSourceLoggerManager, IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        // Void wrappers have nothing to substitute, so when the SDK is disabled they do nothing
        // beyond the debug line written above.
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
            ironSourceLoggerManager.log(ironSourceTag, message, logLevel);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLoggerManager;->log(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V");
        }
    }

    /**
     * Forwards a click to the given listener, timing the call, only when the SDK is enabled. The
     * caller has already checked that the listener is non-null; this wrapper does not check it.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdClicked_ab54405f1314cb806548a3d39ec3f2f1(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClicked()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClicked()V");
            rewardedVideoSmashListener.onRewardedVideoAdClicked();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClicked()V");
        }
    }

    /**
     * Forwards a close with the same check-then-time pattern as the other listener wrappers, so a
     * disabled SDK silently drops the close event.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdClosed_dd8d2aad1cc584dfecf0407b86e82d20(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClosed()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClosed()V");
            rewardedVideoSmashListener.onRewardedVideoAdClosed();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdClosed()V");
        }
    }

    /**
     * Forwards the ended event; the completion callback calls it just before the rewarded wrapper.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdEnded_eeba0f1005791a949b47cd1cd10bba21(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdEnded()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdEnded()V");
            rewardedVideoSmashListener.onRewardedVideoAdEnded();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdEnded()V");
        }
    }

    /**
     * Forwards the opened event; the impression callback calls it just before the started wrapper.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdOpened_bf0528ecda515b4304b7199385a53a08(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdOpened()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdOpened()V");
            rewardedVideoSmashListener.onRewardedVideoAdOpened();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdOpened()V");
        }
    }

    /**
     * Forwards the reward; when the SDK is disabled, the reward event is dropped along with ended.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdRewarded_66244bd906d9f36df9f830733657d124(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdRewarded()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdRewarded()V");
            rewardedVideoSmashListener.onRewardedVideoAdRewarded();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdRewarded()V");
        }
    }

    /**
     * Forwards the started event; it runs only after the opened wrapper in the impression
     * callback.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAdStarted_6306c6ab6b349c123d953b51adb5e3d4(RewardedVideoSmashListener rewardedVideoSmashListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdStarted()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdStarted()V");
            rewardedVideoSmashListener.onRewardedVideoAdStarted();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAdStarted()V");
        }
    }

    /**
     * Passes the availability flag through unchanged: true from the load callback and false from
     * the error callback. When the SDK is disabled, neither value reaches the listener.
     */
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(RewardedVideoSmashListener rewardedVideoSmashListener, boolean available) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
            rewardedVideoSmashListener.onRewardedVideoAvailabilityChanged(available);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        }
    }
}
