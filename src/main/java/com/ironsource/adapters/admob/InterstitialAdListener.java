/*
 * Receives Google interstitial callbacks for one ad unit and forwards each of them to the
 * mediation listener that the adapter registered under that ad unit id. A callback forwards
 * nothing when no listener is registered. Closing an ad starts the next load at once. A failed
 * load schedules a retry on the adapter's UI handler, and the delay doubles with each failure in a
 * row; a successful load resets that count. Load success goes through a separate map of
 * loaded-listeners, not the map that the other callbacks use.
 */
package com.ironsource.adapters.admob;

import com.google.android.gms.ads.AdListener;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import org.json.JSONObject;

class InterstitialAdListener extends AdListener {
    final String adUnitId;
    final AdMobAdapter adMobAdapter;
    final JSONObject config;
    /** Failed loads in a row; each retry waits twice as long as the one before. */
    private int failedLoads;

    InterstitialAdListener(AdMobAdapter adMobAdapter, String adUnitId, JSONObject config) {
        this.adMobAdapter = adMobAdapter;
        this.adUnitId = adUnitId;
        this.config = config;
    }

    @Override
    public void onAdClosed() {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdClosed " + adUnitId, 1);
        if (adMobAdapter.mIsInterstitialListenerMap.containsKey(adUnitId)) {
            adMobAdapter.mIsInterstitialListenerMap.get(adUnitId).onInterstitialAdClosed();
        }
        // The reload runs immediately after the close is forwarded, so the next ad starts loading
        // once the current one is dismissed.
        adMobAdapter.loadInterstitialAd(config);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdFailedToLoad " + adUnitId, 1);
        if (adMobAdapter.mIsInterstitialListenerMap.containsKey(adUnitId)) {
            String errMsg = adMobAdapter.getFriendlyErrorMessage(errorCode);
            // The numeric code is added after the friendly message, so code 2 yields the message
            // followed by "( 2 )".
            errMsg += "( " + errorCode + " )";
            adMobAdapter.mIsInterstitialListenerMap.get(adUnitId).onInterstitialAdLoadFailed(ErrorBuilder.buildLoadFailedError(errMsg));
        }

        // Retries the load after every failure, whether or not a listener is registered: a second
        // later at first, twice as late after each further failure in a row, up to about a minute.
        adMobAdapter.mUIHandler.postDelayed(() -> adMobAdapter.loadInterstitialAd(config), 1000L << Math.min(failedLoads++, 6));
    }

    @Override
    public void onAdLeftApplication() {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdLeftApplication " + adUnitId, 1);
        if (adMobAdapter.mIsInterstitialListenerMap.containsKey(adUnitId)) {
            // Mediation receives a departure from the application as a click.
            adMobAdapter.mIsInterstitialListenerMap.get(adUnitId).onInterstitialAdClicked();
        }
    }

    @Override
    public void onAdOpened() {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdOpened " + adUnitId, 1);
        if (adMobAdapter.mIsInterstitialListenerMap.containsKey(adUnitId)) {
            adMobAdapter.mIsInterstitialListenerMap.get(adUnitId).onInterstitialAdOpened();
            // An open is forwarded twice, first as opened and then as a successful show.
            adMobAdapter.mIsInterstitialListenerMap.get(adUnitId).onInterstitialAdShowSucceeded();
        }
    }

    @Override
    public void onAdLoaded() {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdLoaded " + adUnitId, 1);
        failedLoads = 0;
        if (adMobAdapter.mIsInterstitialLoadedListenerMap.containsKey(adUnitId)) {
            adMobAdapter.mIsInterstitialLoadedListenerMap.get(adUnitId).onInterstitialAdReady();
        }
    }
}
