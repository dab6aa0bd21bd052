package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

/**
 * The eCommerce domain the SDK hands out while it is not activated.
 */
public class StubECommerce implements PSDomainECommerce {
}
