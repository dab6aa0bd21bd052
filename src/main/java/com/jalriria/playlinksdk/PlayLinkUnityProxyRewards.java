/*
 * Passes the Unity layer's two rewards calls, unchanged, to whatever PlayLinkSDK.rewards() returns
 * when each call is made.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * Rewards proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyRewards implements PSDomainRewards {
    /**
     * Reports that the rewards portal was shown.
     */
    @Override
    public void portalView() {
        PlayLinkSDK.rewards().portalView();
    }

    /**
     * Reports a reward bought with loyalty points.
     */
    @Override
    public void purchase(String partnerName, double lpCost, double lpBalance, String rewardId) {
        // All four arguments go through in the same order, and nothing is validated or converted
        // here.
        PlayLinkSDK.rewards().purchase(partnerName, lpCost, lpBalance, rewardId);
    }
}
