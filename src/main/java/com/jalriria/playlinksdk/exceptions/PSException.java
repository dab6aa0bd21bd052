/*
 * Unchecked, so methods can throw it without declaring it.
 */
package com.jalriria.playlinksdk.exceptions;

/**
 * An SDK failure thrown to the caller.
 */
public class PSException extends RuntimeException {

    public PSException(String message) {
        super(message);
    }
}
