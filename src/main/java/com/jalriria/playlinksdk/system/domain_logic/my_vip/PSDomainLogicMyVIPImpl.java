/*
 * Holds the event bus handed in at construction as a public field for the MyVIP domain.
 */
package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

/**
 * Domain Logic of the MyVIP programme.
 */
public class PSDomainLogicMyVIPImpl implements PSDomainLogicMyVIP {

    public PSServiceEventBus mEventBus;

    public PSDomainLogicMyVIPImpl(PSServiceEventBus eventBus) {
        mEventBus = eventBus;
    }
}
