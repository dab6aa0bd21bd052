/*
 * Unchecked exception, so callers of setObjectForKey need no throws clause; the store's message
 * names the kinds of value it accepts.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * Thrown by a key/value store asked to keep a kind of value it cannot store.
 */
public class UnsupportedObjectException extends RuntimeException {

    public UnsupportedObjectException(String message) {
        super(message);
    }
}
