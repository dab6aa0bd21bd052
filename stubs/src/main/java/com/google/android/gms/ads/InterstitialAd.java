// Stand-in for Google Mobile Ads, old API: a full-screen ad, loaded from the stand-in ad server; once
// shown, it is open until the viewer closes it a moment later.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoading = true;
        MobileAds.serve(mAdUnitId, () -> {
            mLoading = false;
            mLoaded = true;
            mAdListener.onAdLoaded();
        }, errorCode -> {
            mLoading = false;
            mAdListener.onAdFailedToLoad(errorCode);
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mAdListener.onAdOpened();
            // Closes itself after ANSWER_MILLIS; the real ad stays open until the user closes it.
            MobileAds.later(mAdListener::onAdClosed);
        }
    }
}
