package com.jalriria.playlinksdk.api;

/**
 * Advertising domain: data and external actions on interstitial and banner ads.
 */
public interface PSDomainAdvertisement {
}
