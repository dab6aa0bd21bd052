package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;

/**
 * Advertisement domain as the SDK holds it.
 */
public interface PSDomainLogicAdvertisement extends PSDomainAdvertisement {
}
