/*
 * Runnable that builds a Facebook RewardedVideoAd for one placement, attaches the adapter's shared
 * fblistener and starts loading it. It then records the ad in mAutoCacheVideoPlacementToAdObject
 * under that placement. If any exception is thrown and the placement is registered in
 * faceBookPlacementToSdkPlacement, the placement's RewardedVideoSmashListener is told the video is
 * unavailable.
 */
package com.ironsource.adapters.facebook;

import android.text.TextUtils;

import com.facebook.ads.RewardedVideoAd;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class FacebookAdapterRewardedVideoLoader implements Runnable {
    
    final FacebookAdapter adapter;
    /**
     * Facebook placement id. It is the ad's constructor argument and the key into every adapter
     * map used here.
     */
    final String placement;
    
    FacebookAdapterRewardedVideoLoader(FacebookAdapter adapter, String placement) {
        this.adapter = adapter;
        this.placement = placement;
    }
    
    @Override
    public void run() {
        try {
            
            // A null or empty placement does nothing: no ad is created and no listener is
            // notified.
            if (!TextUtils.isEmpty(placement)) {
                RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(adapter.mActivity, placement);
                rewardedVideoAd.setAdListener(adapter.fblistener);
                // The ad is stored in the map only after loadAd returns, so an exception from
                // construction, setAdListener or loadAd leaves the map unchanged.
                rewardedVideoAd.loadAd();
                
                // Add the rewarded video ad object to placement to autoCache map
                adapter.mAutoCacheVideoPlacementToAdObject.put(placement, rewardedVideoAd);
            }
        } catch (Exception e) {
            // The failure is reported only for registered placements, and the listener is read
            // from mRewardedVideoPlacementToListenerMap.
            if (adapter.faceBookPlacementToSdkPlacement.get(placement) != null) {
                safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(
                        adapter.mRewardedVideoPlacementToListenerMap.get(placement), false);
            }
        }
    }

    // SafeDK-instrumented call wrapper: skipped when the ironSource SDK is disabled, timed otherwise.
    public static void safedk_RewardedVideoSmashListener_onRewardedVideoAvailabilityChanged_bea4beff685ae94280d09cb279af56ff(RewardedVideoSmashListener p0,
            boolean p1) {
        // The debug line is logged first. If DexBridge reports the SDK disabled, the availability
        // change is dropped; otherwise the call is timed.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
        p0.onRewardedVideoAvailabilityChanged(p1);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoSmashListener;->onRewardedVideoAvailabilityChanged(Z)V");
    }
}
