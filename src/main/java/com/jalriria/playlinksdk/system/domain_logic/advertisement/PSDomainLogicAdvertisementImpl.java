/*
 * Holds the event bus, user service and BI service it is given, and declares no advertising calls
 * of its own.
 */
package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

/**
 * Domain Logic of the interstitial and banner ads.
 */
public class PSDomainLogicAdvertisementImpl implements PSDomainLogicAdvertisement {

    /**
     * These fields are public and not final, so other code can replace the services after
     * construction.
     */
    public PSServiceEventBus mEventBus;
    public PSServiceUser mServiceUser;
    public PSServiceBi mServiceBi;

    public PSDomainLogicAdvertisementImpl(PSServiceEventBus eventBus, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }
}
