package com.jalriria.playlinksdk.system.services.network;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;

/**
 * Supplies one network client per domain, built against the environment set through
 * setNetworkEnvironment.
 */
public interface PSNetworkService extends PSService {
    void setNetworkEnvironment(PSEnvironment environment);

    /* Returns the network client for the specified domain.
     * The client then will have all APIs under that domain's service. */
    PSNetworkHelper getNetworkServiceClient(PSNetworkDomain networkDomain);
}
