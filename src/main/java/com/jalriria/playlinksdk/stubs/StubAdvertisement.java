package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;

/**
 * The advertising domain the SDK hands out while it is not activated.
 */
public class StubAdvertisement implements PSDomainAdvertisement {
}
