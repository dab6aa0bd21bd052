// Stand-in for Google Mobile Ads, old API: a banner view, loaded from the stand-in ad server; once
// destroyed it tells nothing more.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The dp size is used as a pixel minimum; the real banner is laid out in dp.
        setMinimumWidth(adSize.getWidth());
        setMinimumHeight(adSize.getHeight());
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.serve(mAdUnitId, () -> {
            if (!mDestroyed) {
                mAdListener.onAdLoaded();
            }
        }, errorCode -> {
            if (!mDestroyed) {
                mAdListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
