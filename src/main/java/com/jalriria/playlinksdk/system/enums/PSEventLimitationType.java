/*
 * Throttling levels the event bus accepts per publish, from NONE up to once per device.
 */
package com.jalriria.playlinksdk.system.enums;

/**
 * How often the event bus lets one event through.
 */
public enum PSEventLimitationType {
    NONE,
    ONCE_PER_SESSION,
    ONCE_PER_DAY,
    ONCE_PER_DAY_PER_PARAM,
    ONCE_PER_INSTALL,
    ONCE_PER_DEVICE
}
