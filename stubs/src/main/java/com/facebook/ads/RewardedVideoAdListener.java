// Stand-in for Facebook Audience Network (5.x-style API): what a rewarded video tells its listener.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
