/*
 * Adds a newIdentity that hides the parent's static factory, so
 * PSInternalCredentials.newIdentity() returns this subclass rather than the parent type.
 */
package com.jalriria.playlinksdk.system.data;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;

/**
 * The SDK's own copy of a caller's credentials, cleaned up before they go to the content delivery
 * platform.
 */
public class PSInternalCredentials extends PSUserIdentityCredentials {

    public static PSInternalCredentials newIdentity() {
        return new PSInternalCredentials();
    }
}
