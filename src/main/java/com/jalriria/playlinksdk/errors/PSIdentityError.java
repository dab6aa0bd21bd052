/*
 * Like PSCouponError, it takes an int code, so getCode never returns null.
 */
package com.jalriria.playlinksdk.errors;

/**
 * An identity (email, identity token) request failure.
 */
public class PSIdentityError extends PSError {

    public PSIdentityError(String message, int code) {
        super(message, code, null);
    }
}
