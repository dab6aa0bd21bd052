/*
 * Keeps the customer logic it is given in a public final field and adds no behaviour of its own.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCustomer;

/**
 * The customer domain the SDK hands out while it is not activated. It wraps the real customer
 * logic.
 */
public class StubCustomer implements PSDomainCustomer {

    /**
     * It is never replaced after construction, and a null argument stays null.
     */
    public final PSDomainCustomer mCustomerLogic;

    public StubCustomer(PSDomainCustomer customerLogic) {
        mCustomerLogic = customerLogic;
    }
}
