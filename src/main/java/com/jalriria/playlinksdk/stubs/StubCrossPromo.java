package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;

/**
 * The cross promo module the SDK hands out while it is not activated or the module is not linked.
 */
public class StubCrossPromo implements PSDomainCrossPromoModule {
}
