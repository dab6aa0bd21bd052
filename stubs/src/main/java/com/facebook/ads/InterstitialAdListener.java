// Stand-in for Facebook Audience Network (5.x-style API): what an interstitial tells its listener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
