/*
 * Static helper that turns a network coupon error into the coupon domain's error by prefixing the
 * message with the request's description and keeping the code.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.errors.PSCouponError;

public class CouponUtilities {

    /**
     * The error the coupon domain reports for a failed request: the request's description ahead of
     * the network error's message, with its code.
     */
    public static PSCouponError PSDomainLogicCouponErrorMaker(String description, PSCouponError error) {
        // A description "redeem" and a message "not found" give "redeem: not found".
        return new PSCouponError(description + ": " + error.getMessage(), error.getCode());
    }
}
