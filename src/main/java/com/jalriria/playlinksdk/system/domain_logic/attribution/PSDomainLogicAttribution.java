package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

/**
 * Attribution domain as the SDK holds it.
 */
public interface PSDomainLogicAttribution extends PSDomainAttribution {
}
