// Stand-in for Google Mobile Ads, old API (the served SDK loads no ad without Google's ad servers): its
// entry point, and the ad server every load asks, which answers on the main thread a moment later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds {
    /** How long an ad request takes to be answered, and an ad to be watched. */
    public static final long ANSWER_MILLIS = 100;

    private static String sAppId;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, where the real method hands out one shared instance.
        return new RewardedVideoAd();
    }

    /** The stand-in ad server (not in the real API): serves an ad for the unit, or fails with the error code of a request it cannot serve. */
    public static void serve(String adUnitId, Runnable loaded, IntConsumer failed) {
        int errorCode = TextUtils.isEmpty(sAppId) ? AdRequest.ERROR_CODE_INTERNAL_ERROR
                : TextUtils.isEmpty(adUnitId) ? AdRequest.ERROR_CODE_INVALID_REQUEST : -1;
        later(() -> {
            if (errorCode < 0) {
                loaded.run();
            } else {
                failed.accept(errorCode);
            }
        });
    }

    static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ANSWER_MILLIS);
    }
}
