package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;

/**
 * The max mediation module the SDK hands out while it is not activated or the module is not linked.
 */
public class StubMaxMediation implements PSDomainMaxMediationModule {
}
