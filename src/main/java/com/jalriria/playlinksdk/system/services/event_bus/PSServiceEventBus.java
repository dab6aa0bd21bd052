/*
 * Event bus contract in which callbacks register per event class and publishers pass an event with
 * a limitation type. canPublishEvent lets a caller test a limit before publishing. A delegate
 * supplies the storage user id so that per-user limits stay separate, and reset drops that
 * delegate.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.PSService;

/**
 * Publishes SDK events to the callbacks registered for their class, no more often than each
 * event's limitation allows.
 */
public interface PSServiceEventBus extends PSService {

    boolean canPublishEvent(PSEvent event, String analyticsParam, PSEventLimitationType limitationType);

    void publishEvent(String eventName, String attributeName, PSEvent event, PSEventLimitationType limitationType);

    /**
     * Publishes with no limitation.
     */
    default void publishEvent(String eventName, String attributeName, PSEvent event) {
        // Passes NONE, so events sent through this overload are not subject to any limitation
        // type.
        publishEvent(eventName, attributeName, event, PSEventLimitationType.NONE);
    }

    void register(Class<? extends PSEvent> eventClass, EventCallback callback);

    void unregister(EventCallback callback);

    /**
     * Leaves dev mode and forgets the delegate.
     */
    void reset();

    /**
     * The delegate names the current user, whose limitations the bus keeps apart.
     */
    void setDelegate(PSEventBusServiceDelegate delegate);

    interface EventCallback {
        void onEventReceived(PSEvent event);
    }

    interface PSEventBusServiceDelegate {
        String getStorageUserID();
    }
}
