/*
 * An error holding a message and a provider id.
 */
package com.jalriria.playlinksdk.errors;

/**
 * An attribution failure, with the attribution provider that reported it.
 */
public class PSAttributionError extends PSError {

    private final String serviceProviderId;

    public PSAttributionError(String serviceProviderId, String message) {
        // The base class receives a null code and no third-party error, so getCode returns null
        // for this error.
        super(message, null, null);
        this.serviceProviderId = serviceProviderId;
    }
}
