package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;

/**
 * Package management domain as the SDK holds it.
 */
public interface PSDomainLogicPackageManagement extends PSDomainPackageManagement {
}
