/*
 * BACKGROUND is the only value, so every subscriber runs off the posting thread.
 */
package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

/**
 * Where a subscriber method is called. BACKGROUND: on the bus's own thread, one event after the
 * other, in the order they were posted.
 */
public enum ThreadMode {
    BACKGROUND
}
