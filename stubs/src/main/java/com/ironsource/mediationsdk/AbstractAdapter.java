// Stand-in for the ironSource mediation SDK (not served): the base of an ad network adapter, which the
// SDK loads by class name (no-argument constructor) and calls to init, load, show and query its ads.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import org.json.JSONObject;

public abstract class AbstractAdapter {
    private final String mProviderName;

    protected AbstractAdapter(String providerName) {
        mProviderName = providerName;
    }

    public String getProviderName() {
        return mProviderName;
    }

    public void log(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
        IronSourceLoggerManager.getLogger().log(tag, message, logLevel);
    }

    public abstract void initInterstitial(Activity activity, JSONObject config, InterstitialSmashListener listener);

    public abstract void loadInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract void showInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract boolean isInterstitialReady(JSONObject config);

    public abstract void initRewardedVideo(Activity activity, String userId, JSONObject config, RewardedVideoSmashListener listener);

    public abstract void fetchRewardedVideo(JSONObject config);

    public abstract void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener);

    public abstract boolean isRewardedVideoAvailable(JSONObject config);

    public abstract void initBanners(Activity activity, JSONObject config, BannerSmashListener listener);

    public abstract void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener);

    public abstract void reloadBanner(JSONObject config);

    public abstract void destroyBanner(JSONObject config);

    /** The host activity pauses or resumes: adapters whose ads follow it override these. */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
