package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;

/**
 * The package management domain the SDK hands out while it is not activated.
 */
public class StubPackageManagement implements PSDomainPackageManagement {
}
