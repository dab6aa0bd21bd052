package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * The rewards domain the SDK hands out while it is not activated.
 */
public class StubRewards implements PSDomainRewards {
}
