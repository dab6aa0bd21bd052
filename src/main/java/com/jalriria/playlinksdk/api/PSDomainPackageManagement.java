package com.jalriria.playlinksdk.api;

/**
 * Package management domain.
 */
public interface PSDomainPackageManagement {
}
