/*
 * Single listener set on the rewarded video ad. Load results fan out to every listener in
 * mIronSrcRewardedAdapterListener, while playback events go only to mRVListener, which the latest
 * showRewardedVideo set.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

/**
 * Forwards the rewarded video ad's callbacks: availability to every listener that init registered,
 * the events of a show to the listener of that show.
 */
class RewardedVideoListener implements RewardedVideoAdListener {
    final AdMobAdapter adMobAdapter;

    RewardedVideoListener(AdMobAdapter adMobAdapter) {
        this.adMobAdapter = adMobAdapter;
    }

    /**
     * Iterates in registration order. An empty list means the event reaches no one.
     */
    private void onAvailabilityChanged(boolean available) {
        for (RewardedVideoSmashListener listener : adMobAdapter.mIronSrcRewardedAdapterListener) {
            listener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        onAvailabilityChanged(true);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code is not forwarded. Every load failure becomes availability false.
        onAvailabilityChanged(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The listener is read when the event arrives, so a show started after this one has
        // replaced it.
        adMobAdapter.mRVListener.onRewardedVideoAdOpened();
    }

    @Override
    public void onRewardedVideoStarted() {
        adMobAdapter.mRVListener.onRewardedVideoAdStarted();
    }

    @Override
    public void onRewardedVideoCompleted() {
        adMobAdapter.mRVListener.onRewardedVideoAdEnded();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The RewardItem's contents are not passed on. Only the fact of the reward is reported.
        adMobAdapter.mRVListener.onRewardedVideoAdRewarded();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        adMobAdapter.mRVListener.onRewardedVideoAdClosed();
    }
}
