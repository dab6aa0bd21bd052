// Stand-in for Google Mobile Ads, old API: the reward a watched rewarded video earns.
package com.google.android.gms.ads.reward;

/**
 * Unlike the Google Mobile Ads interface, it declares no getType or getAmount.
 */
public interface RewardItem {
}
