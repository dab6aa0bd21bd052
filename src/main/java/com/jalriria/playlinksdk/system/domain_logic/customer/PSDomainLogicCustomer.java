package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.api.PSDomainCustomer;

/**
 * Customer domain as the SDK holds it.
 */
public interface PSDomainLogicCustomer extends PSDomainCustomer {

    /**
     * The guest id that an anonymous login carries.
     */
    String getCustomerGuestId();
}
