package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainIdentity;

/**
 * The identity domain the SDK hands out while it is not activated.
 */
public class StubIdentity implements PSDomainIdentity {
}
