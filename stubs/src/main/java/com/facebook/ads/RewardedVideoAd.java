// Stand-in for Facebook Audience Network (5.x-style API): a rewarded video. Shown, it counts its
// impression, plays to the end, grants the reward (logged with its RewardData) and is closed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private final AdLoad load = new AdLoad(this);
    private RewardData rewardData;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        load.listener = listener;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public void loadAd() {
        load.load();
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    public boolean show() {
        RewardedVideoAdListener listener = (RewardedVideoAdListener) load.listener;
        return load.show(() -> {
            listener.onLoggingImpression(this);
            if (rewardData != null) {
                // RewardData is only logged here; the real SDK sends it with its server-side
                // reward callback.
                Log.i("AudienceNetwork", "reward " + rewardData.currency + " for user " + rewardData.userId);
            }
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
