package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

/**
 * MyVIP domain as the SDK holds it.
 */
public interface PSDomainLogicMyVIP extends PSDomainMyVIP {
}
