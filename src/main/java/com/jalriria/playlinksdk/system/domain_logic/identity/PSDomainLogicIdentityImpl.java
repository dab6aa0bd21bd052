/*
 * Holds the network service and the persistence service that the identity domain is built with.
 * Both are set once by the constructor and left as public, non-final fields.
 */
package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;

/**
 * Domain Logic of the connected user's identity.
 */
public class PSDomainLogicIdentityImpl implements PSDomainLogicIdentity {

    public PSNetworkService mNetworkService;
    public PSServicePersistence mServicePersistence;

    public PSDomainLogicIdentityImpl(PSNetworkService networkService, PSServicePersistence servicePersistence) {
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;
    }
}
