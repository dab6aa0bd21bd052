/*
 * The int code is boxed, so getCode never returns null for this error.
 */
package com.jalriria.playlinksdk.errors;

/**
 * A coupon validation or redemption failure.
 */
public class PSCouponError extends PSError {

    public PSCouponError(String message, int code) {
        super(message, code, null);
    }
}
