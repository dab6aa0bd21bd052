package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

import java.util.UUID;

/**
 * Domain Logic that holds the customer's guest id, the identity an anonymous login is made with.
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
        if (!securedStore.containsValueForKey(PS_GUEST_ID)) {
            securedStore.setObjectForKey(PS_GUEST_ID, UUID.randomUUID().toString());
        }
        return (String) securedStore.objectForKey(PS_GUEST_ID);
    }
}
