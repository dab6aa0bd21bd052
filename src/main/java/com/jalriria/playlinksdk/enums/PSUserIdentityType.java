/*
 * Keys of the userIdentities map in PSUserIdentityCredentials, with one stored string per type.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Kinds of identity a user's credentials can hold.
 */
public enum PSUserIdentityType {
    PSUserIdentityTypeJalriria,
    FacebookID,
    GoogleID,
    AppleID,
    JalriRiaGuestID,
    PlayerID,
    PSSupportCode,
    PSEmail,
    PSPhoneNumber
}
