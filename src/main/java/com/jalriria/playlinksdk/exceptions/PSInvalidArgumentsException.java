/*
 * A PSException with a public final int code, so a handler that catches PSException also catches
 * this one.
 */
package com.jalriria.playlinksdk.exceptions;

/**
 * Thrown when a caller passes arguments the SDK cannot use; the code tells which rule failed.
 */
public class PSInvalidArgumentsException extends PSException {

    public final int mCode;

    public PSInvalidArgumentsException(String message, int code) {
        super(message);
        mCode = code;
    }
}
