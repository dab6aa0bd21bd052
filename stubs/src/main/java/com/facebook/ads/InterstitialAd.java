// Stand-in for Facebook Audience Network (5.x-style API): a full-screen ad. Shown, it is displayed,
// counts its impression and is dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final AdLoad load = new AdLoad(this);

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        load.listener = listener;
    }

    public void loadAd() {
        load.load();
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    public boolean show() {
        InterstitialAdListener listener = (InterstitialAdListener) load.listener;
        // Dismissed at once; the real interstitial stays on screen until the user closes it.
        return load.show(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }
}
