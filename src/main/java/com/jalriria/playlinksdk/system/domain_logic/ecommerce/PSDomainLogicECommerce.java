package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

/**
 * E-commerce domain as the SDK holds it.
 */
public interface PSDomainLogicECommerce extends PSDomainECommerce {
}
