package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;

/**
 * The ads module the SDK hands out while it is not activated or the module is not linked.
 */
public class StubAds implements PSDomainAdsModule {
}
