/*
 * Turns an intent the app receives into a deep-link event on the SDK event bus. The raw intent and
 * the payload parsed from it travel on one PSDeepLinkEvent, so subscribers to that event class can
 * read either form.
 */
package com.jalriria.playlinksdk.system.domain_logic.notifications;

import android.content.Intent;

import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

/**
 * Domain Logic that hands the links the app is opened with to the SDK's deep-link handling.
 */
public class PSDomainLogicNotificationsImpl implements PSDomainLogicNotifications {

    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    public PSServiceEventBus mEventBus;

    public PSDomainLogicNotificationsImpl(PSModuleContentDeliveryPlatform contentDeliveryPlatform, PSServiceEventBus eventBus) {
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mEventBus = eventBus;
    }

    /**
     * Publishes the intent on the bus. The deep-link handler reads the intent's link and the coupon
     * logic reads the PlayLink payload parsed from it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Each call builds a fresh event, named deep_link and stamped with the current time.
        PSDeepLinkEvent event = new PSDeepLinkEvent();
        event.setNotificationIntent(intent);
        event.setNotificationPayload(NotificationsUtilities.parseNotificationPayload(intent));
        // Published with no attribute name through the default overload, which applies no
        // limitation, so every intent goes out, repeats included.
        mEventBus.publishEvent(event.getName(), null, event);
    }
}
