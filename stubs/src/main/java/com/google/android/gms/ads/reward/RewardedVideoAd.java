// Stand-in for Google Mobile Ads, old API: a rewarded video ad, loaded from the stand-in ad server; once
// shown it plays for a moment (not while paused), then rewards the viewer and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * In Google Mobile Ads, RewardedVideoAd is an interface got from
 * MobileAds.getRewardedVideoAdInstance; here it is a class built directly.
 */
public class RewardedVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mPlaying;

    private final Runnable mFinish = () -> {
        mPlaying = false;
        mListener.onRewardedVideoCompleted();
        // The reward here has no type or amount, unlike the one Google Mobile Ads hands on.
        mListener.onRewarded(new RewardItem() {
        });
        mListener.onRewardedVideoAdClosed();
    };

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * The AdRequest is ignored here, while Google Mobile Ads sends it with the ad request.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        MobileAds.serve(adUnitId, () -> {
            mLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        }, errorCode -> mListener.onRewardedVideoAdFailedToLoad(errorCode));
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mPlaying = true;
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mHandler.postDelayed(mFinish, MobileAds.ANSWER_MILLIS);
        }
    }

    public void pause(Context context) {
        mHandler.removeCallbacks(mFinish);
    }

    public void resume(Context context) {
        mHandler.removeCallbacks(mFinish);
        if (mPlaying) {
            mHandler.postDelayed(mFinish, MobileAds.ANSWER_MILLIS);
        }
    }
}
