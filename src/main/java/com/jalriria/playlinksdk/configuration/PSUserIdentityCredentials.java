/*
 * A mutable holder of a user's identity data: a creation date, an email and a map from identity
 * type to identity string. It is filled through the setters and addUserIdentityOfType.
 */
package com.jalriria.playlinksdk.configuration;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's identities, keyed by type, with the date the user was created.
 */
public class PSUserIdentityCredentials {

    private Date userCreationDate;
    private String emailAddress;
    /**
     * A HashMap, so a null value (an identity cleared on purpose) is kept.
     */
    private final HashMap<PSUserIdentityType, String> userIdentities = new HashMap<>();

    /**
     * A static factory that matches the no-argument constructor; PSInternalCredentials hides it
     * with its own factory.
     */
    public static PSUserIdentityCredentials newIdentity() {
        return new PSUserIdentityCredentials();
    }

    public Date getUserCreationDate() {
        return userCreationDate;
    }

    public void setUserCreationDate(Date userCreationDate) {
        this.userCreationDate = userCreationDate;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the live map, so callers can change identities without going through
     * addUserIdentityOfType.
     */
    public Map<PSUserIdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    /**
     * Replaces any identity already stored for the type, and a null identity is stored as a null
     * value.
     */
    public void addUserIdentityOfType(PSUserIdentityType type, String identity) {
        userIdentities.put(type, identity);
    }
}
