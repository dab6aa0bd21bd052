/*
 * Calls loadAd again on the AdView already stored for config's "placementId", and does nothing if
 * none is stored; results come back through the listener attached when that view was created.
 */
package com.ironsource.adapters.facebook;

import com.facebook.ads.AdView;

import org.json.JSONObject;

class FacebookBannerReloader implements Runnable {

    final FacebookAdapter adapter;
    final JSONObject config;

    FacebookBannerReloader(FacebookAdapter facebookAdapter, JSONObject jSONObject) {
        adapter = facebookAdapter;
        config = jSONObject;
    }

    @Override
    public void run() {
        if (adapter.mBannerPlacementIdToAdView.get(config.optString("placementId")) != null) {
            adapter.mBannerPlacementIdToAdView.get(config.optString("placementId")).loadAd();
        }
    }
}
