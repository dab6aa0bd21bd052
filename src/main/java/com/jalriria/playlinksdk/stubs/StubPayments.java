package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainPayments;

/**
 * The payments module the SDK hands out while it is not activated or the module is not linked.
 */
public class StubPayments implements PSDomainPayments {
}
