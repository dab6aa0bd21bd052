package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

/**
 * The MyVIP domain the SDK hands out while it is not activated.
 */
public class StubMyVIP implements PSDomainMyVIP {
}
