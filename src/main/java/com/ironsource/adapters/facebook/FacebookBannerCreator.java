/*
 * Builds an AdView for one placement and starts its load. It takes the activity and size from the
 * mediation banner layout, gets layout params from the adapter, and attaches the listener returned
 * by adapter.createBannerAdListener. It then registers the view and the smash in the adapter's
 * placement maps and calls loadAd. Any exception along the way becomes a load-failed error
 * reported to the same smash listener, so run itself never throws.
 */
package com.ironsource.adapters.facebook;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Captures everything run needs, so the work can be executed after the constructor returns, on
 * whatever thread the Runnable is handed to.
 */
class FacebookBannerCreator implements Runnable {

    final FacebookAdapter adapter;
    final IronSourceBannerLayout banner;
    final String placementId;
    final AdSize adSize;
    final BannerSmashListener listener;

    FacebookBannerCreator(FacebookAdapter facebookAdapter, IronSourceBannerLayout banner, String placementId, AdSize adSize, BannerSmashListener bannerSmashListener) {
        adapter = facebookAdapter;
        this.banner = banner;
        this.placementId = placementId;
        this.adSize = adSize;
        listener = bannerSmashListener;
    }

    @Override
    public void run() {
        try {
            // The activity from the banner layout is the context for the new AdView; placementId
            // and adSize are used as the caller gave them.
            AdView adView = new AdView(safedk_IronSourceBannerLayout_getActivity_07a8ee0915e5e958b19ef92244e24579(banner), placementId, adSize);
            // Layout params are derived from the mediation banner size and the same activity,
            // which is fetched a second time through its wrapper.
            FrameLayout.LayoutParams layoutParams = adapter.getBannerLayoutParams(safedk_IronSourceBannerLayout_getSize_831a5593eb22669d53dd3d723c2ce714(banner), safedk_IronSourceBannerLayout_getActivity_07a8ee0915e5e958b19ef92244e24579(banner));
            // The listener is attached before the maps are filled and before loadAd, so it is in
            // place before any callback from this load can arrive.
            adView.setAdListener(adapter.createBannerAdListener(layoutParams));
            // Both maps must be filled before loadAd, because the listener only reports placements
            // found in them. A new load for the same placement replaces the earlier smash, and the
            // earlier view, which is destroyed.
            AdView replaced = adapter.mBannerPlacementIdToAdView.put(placementId, adView);
            if (replaced != null) replaced.destroy();
            adapter.mBannerPlacementIdToSmash.put(placementId, listener);
            // Starts the load; its outcome arrives through the listener set above, not as a result
            // of this call.
            adView.loadAd();
        } catch (Exception e) {
            IronSourceError buildLoadFailedError = safedk_ErrorBuilder_buildLoadFailedError_c889e48684ca78b84b9e7ef8d938eaad("FacebookAdapter loadBanner exception " + e.getMessage());
            safedk_BannerSmashListener_onBannerAdLoadFailed_d1990dce1974d9056cb7589ce4a8733e(listener, buildLoadFailedError);
        }
    }

    /**
     * Reports the failure straight to the given smash; skipped entirely when the SDK is disabled.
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
     * Yields null when the SDK is disabled, and that null is then passed to the failure wrapper.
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
     * When the SDK is disabled it returns an empty Activity object from DexBridge, so AdView
     * construction receives that object rather than null.
     */
    public static Activity safedk_IronSourceBannerLayout_getActivity_07a8ee0915e5e958b19ef92244e24579(IronSourceBannerLayout ironSourceBannerLayout) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getActivity()Landroid/app/Activity;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (Activity) DexBridge.generateEmptyObject("Landroid/app/Activity;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getActivity()Landroid/app/Activity;");
        Activity activity = ironSourceBannerLayout.getActivity();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getActivity()Landroid/app/Activity;");
        return activity;
    }

    /**
     * When the SDK is disabled it returns null, and getBannerLayoutParams then receives that null
     * as the size.
     */
    public static ISBannerSize safedk_IronSourceBannerLayout_getSize_831a5593eb22669d53dd3d723c2ce714(IronSourceBannerLayout ironSourceBannerLayout) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getSize()Lcom/ironsource/mediationsdk/ISBannerSize;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getSize()Lcom/ironsource/mediationsdk/ISBannerSize;");
        ISBannerSize size = ironSourceBannerLayout.getSize();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSourceBannerLayout;->getSize()Lcom/ironsource/mediationsdk/ISBannerSize;");
        return size;
    }
}
