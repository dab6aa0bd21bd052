/*
 * Destroys and unregisters the AdView stored for the placement ID read from config's "placementId"
 * key, and does nothing when no view is stored. Only the view map changes: the smash entry stays,
 * so later callbacks for that placement still find a smash, but a load is no longer reported
 * without a view. Any exception is caught and logged through adapter.log at level 2 with the
 * provider name, so it never reaches the caller.
 */
package com.ironsource.adapters.facebook;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class FacebookBannerDestroyer implements Runnable {

    final FacebookAdapter adapter;
    final JSONObject config;

    FacebookBannerDestroyer(FacebookAdapter facebookAdapter, JSONObject jSONObject) {
        adapter = facebookAdapter;
        config = jSONObject;
    }

    @Override
    public void run() {
        try {
            // The key is read from config again for each of the three map calls, and the view is
            // destroyed before its entry is removed.
            if (adapter.mBannerPlacementIdToAdView.get(config.optString("placementId")) != null) {
                adapter.mBannerPlacementIdToAdView.get(config.optString("placementId")).destroy();
                adapter.mBannerPlacementIdToAdView.remove(config.optString("placementId"));
            }
        } catch (Exception e) {
            FacebookAdapter facebookAdapter = adapter;
            // The logged message is the provider name, then ":destroyBanner() failed with an
            // exception: ", then the exception's toString.
            IronSourceLogger.IronSourceTag tag = safedk_getSField_IronSourceLogger$IronSourceTag_ADAPTER_API_81d139fec40fafffe13168da563a8e41();
            StringBuilder sb = new StringBuilder();
            sb.append(adapter.getProviderName());
            sb.append(":destroyBanner() failed with an exception: ");
            sb.append(e);
            facebookAdapter.log(tag, sb.toString(), 2);
        }
    }

    /**
     * Supplies the ADAPTER_API tag, or an empty object from DexBridge when the SDK is disabled.
     */
    public static IronSourceLogger.IronSourceTag safedk_getSField_IronSourceLogger$IronSourceTag_ADAPTER_API_81d139fec40fafffe13168da563a8e41() {
        Logger.d("ironSource|SafeDK: SField> Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->ADAPTER_API:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (IronSourceLogger.IronSourceTag) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->ADAPTER_API:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        IronSourceLogger.IronSourceTag ironSourceTag = IronSourceLogger.IronSourceTag.ADAPTER_API;
        instance.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;->ADAPTER_API:Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;");
        return ironSourceTag;
    }
}
