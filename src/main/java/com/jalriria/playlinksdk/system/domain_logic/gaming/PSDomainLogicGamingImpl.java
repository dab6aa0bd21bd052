/*
 * Keeps the services handed to the game-session domain. Its one call on them forwards the Unity
 * package version to the BI service.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

/**
 * Domain Logic of the game session.
 */
public class PSDomainLogicGamingImpl implements PSDomainLogicGaming {

    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;
    public PSServiceBi mServiceBi;

    public PSDomainLogicGamingImpl(PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }

    /**
     * The version of the Unity package goes out with every BI payload.
     */
    @Override
    public void setPlaylinkUnityVersion(String version) {
        // The string is passed on unchanged, with no null or empty check here, so the BI service
        // receives whatever the caller supplies.
        mServiceBi.setUnityVersion(version);
    }
}
