/*
 * Three constructors chain down to the full one, and an omitted code or third-party error becomes
 * null.
 */
package com.jalriria.playlinksdk.errors;

/**
 * An activation or authentication failure.
 */
public class PSAuthenticationError extends PSError {

    public PSAuthenticationError(String message) {
        this(message, null);
    }

    /**
     * The code is an Integer, so passing null means the error has no code.
     */
    public PSAuthenticationError(String message, Integer code) {
        this(message, code, null);
    }

    public PSAuthenticationError(String message, Integer code, ThirdPartyError thirdPartyError) {
        super(message, code, thirdPartyError);
    }
}
