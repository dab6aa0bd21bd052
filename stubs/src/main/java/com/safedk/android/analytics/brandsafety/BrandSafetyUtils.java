// Stand-in for the ad-monitoring SDK's brand-safety helpers (not served): the kinds of ad it tells apart.
package com.safedk.android.analytics.brandsafety;

public class BrandSafetyUtils {
    public enum AdType { INTERSTITIAL, BANNER }
}
