package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;

/**
 * The customer support module the SDK hands out while it is not activated or the module is not linked.
 */
public class StubCustomerSupport implements PSDomainCustomerSupport {
}
