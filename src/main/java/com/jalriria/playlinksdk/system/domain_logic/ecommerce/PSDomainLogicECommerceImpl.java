/*
 * Bundles the event bus, persistence, user and BI services that the store's domain logic is given.
 * The class body holds only these references, all set once by the constructor.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

/**
 * Domain Logic of the store.
 */
public class PSDomainLogicECommerceImpl implements PSDomainLogicECommerce {

    /**
     * The four fields are public and not final, so any code holding the object can swap a service
     * after construction.
     */
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;
    public PSServiceBi mServiceBi;

    public PSDomainLogicECommerceImpl(PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }
}
