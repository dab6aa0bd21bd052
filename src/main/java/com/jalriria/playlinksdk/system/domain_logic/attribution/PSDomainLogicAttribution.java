/*
 * Adds to the public attribution domain a version string and two identifier getters that return an
 * empty string instead of null.
 */
package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

/**
 * Attribution domain as the SDK holds it.
 */
public interface PSDomainLogicAttribution extends PSDomainAttribution {

    String getVersion();

    /**
     * The attribution provider's identifier of this device, "" when there is none.
     */
    String attributionDeviceIdentifier();

    /**
     * The network this install is attributed to, "" when there is none.
     */
    String attributionNetworkID();
}
