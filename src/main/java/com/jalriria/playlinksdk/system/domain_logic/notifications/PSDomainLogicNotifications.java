package com.jalriria.playlinksdk.system.domain_logic.notifications;

import com.jalriria.playlinksdk.api.PSDomainNotifications;

/**
 * Notifications domain as the SDK holds it.
 */
public interface PSDomainLogicNotifications extends PSDomainNotifications {
}
