package com.jalriria.playlinksdk.api;

/**
 * Ads module (rewarded ads), a linkable feature.
 */
public interface PSDomainAdsModule {
}
