/*
 * Keeps a guest id for each installation in the secured key-value store, and listens on the event
 * bus for customer events. The tag and attributes of each event are copied onto the content
 * delivery platform's current user. The constructor subscribes straight away, so every
 * PSCustomerEvent published after construction reaches handleCustomerEvent. The event bus passed
 * in is used at once and must not be null.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.user.PSCDPUser;

import java.util.Map;
import java.util.UUID;

/**
 * Domain Logic that holds the customer's guest id, the identity an anonymous login is made with, and
 * puts what customer events say about the user on the content delivery platform's user.
 */
public class PSDomainLogicCustomerImpl extends PSDomainLogicCompact implements PSDomainLogicCustomer {

    private static final String TAG = PSDomainLogicCustomerImpl.class.getSimpleName();

    /**
     * Storage identifier for the guest id in secured storage.
     */
    private static final String PS_GUEST_ID = "pssdk_guest_id";

    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceDeviceInformation mServiceDeviceInformation;

    public PSDomainLogicCustomerImpl(PSModuleContentDeliveryPlatform contentDeliveryPlatform, PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceDeviceInformation serviceDeviceInformation) {
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceDeviceInformation = serviceDeviceInformation;

        // The cast relies on the bus delivering only PSCustomerEvent instances to a handler
        // registered under that class.
        mEventBus.register(PSCustomerEvent.class, event -> handleCustomerEvent((PSCustomerEvent) event));
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * The guest id is made on first use and kept in secured storage, so every anonymous login of
     * this installation carries the same one.
     */
    @Override
    public String getCustomerGuestId() {
        PSKeyValueStore securedStore = mServicePersistence.getSecuredKeyValueStore();
        // The first call stores a random UUID string, and later calls find the key and leave the
        // stored value unchanged.
        if (!securedStore.containsValueForKey(PS_GUEST_ID)) {
            securedStore.setObjectForKey(PS_GUEST_ID, UUID.randomUUID().toString());
        }
        // The cast relies on the value under this key being the UUID string written above.
        return (String) securedStore.objectForKey(PS_GUEST_ID);
    }

    /**
     * The event's tag and attributes go to the platform's current user. Without a current user
     * there is nobody to put them on.
     */
    public void handleCustomerEvent(PSCustomerEvent customerEvent) {
        PSCDPUser currentUser = mContentDeliveryPlatform.getCurrentUser();
        // isObjectNotNull logs an error under this class's tag before the early return, so a
        // missing user shows up in the log and nothing is thrown.
        if (!isObjectNotNull(currentUser)) {
            return;
        }
        // A null tag leaves the user's existing tag unchanged.
        if (customerEvent.mTag != null) {
            currentUser.setUserTag(customerEvent.mTag);
        }
        // Each attribute is set on its own, in the map's iteration order, and an empty map sets
        // nothing.
        for (Map.Entry<String, String> attribute : customerEvent.getAttributes().entrySet()) {
            currentUser.setUserAttribute(attribute.getKey(), attribute.getValue());
        }
    }
}
