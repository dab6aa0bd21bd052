// Stand-in for Google Mobile Ads, old API: what a rewarded video ad tells of its ad.
package com.google.android.gms.ads.reward;

/**
 * Lacks Google Mobile Ads' onRewardedVideoAdLeftApplication callback.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
