package com.jalriria.playlinksdk.api;

/**
 * Lifecycle monitor domain.
 */
public interface PSDomainLifecycleMonitor {
}
