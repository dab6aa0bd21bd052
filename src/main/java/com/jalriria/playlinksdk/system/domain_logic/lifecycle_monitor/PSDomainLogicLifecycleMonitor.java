package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;

/**
 * Lifecycle monitor domain as the SDK holds it.
 */
public interface PSDomainLogicLifecycleMonitor extends PSDomainLifecycleMonitor {
}
