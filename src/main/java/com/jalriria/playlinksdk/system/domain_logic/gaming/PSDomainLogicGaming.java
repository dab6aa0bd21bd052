package com.jalriria.playlinksdk.system.domain_logic.gaming;

import com.jalriria.playlinksdk.api.PSDomainGaming;

/**
 * Gaming domain as the SDK holds it.
 */
public interface PSDomainLogicGaming extends PSDomainGaming {
}
