/*
 * Static helpers for the authentication domain. They wrap a network error with the name of the
 * request that failed, turn a validated token's claims into identity credentials, decide whether
 * such a login is anonymous, and strip whitespace from ids. The credential and anonymity helpers
 * read the same PSAuthDataModel getters, and both treat a null getter as no identity.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.util.Date;

public class AuthenticationUtilities {

    /**
     * Removes every whitespace character, inside the id as well as at its ends, so " ab c "
     * becomes "abc"; null passes through as null.
     */
    public static String removeWhiteSpaceFromId(String id) {
        return (id == null) ? null : id.replaceAll("\\s", "");
    }

    /**
     * The error the authentication domain reports for a failed request: the request's name ahead of
     * the network error's message, with its code.
     */
    public static PSAuthenticationError PSDomainAuthenticationErrorMaker(String request, PSAuthenticationError error) {
        // Keeps the original code so callers can still tell failures apart; a request "login" and
        // a message "timeout" give "login: timeout".
        return new PSAuthenticationError(request + ": " + error.getMessage(), error.getCode());
    }

    /**
     * The credentials of the user a validated JWT names. The token carries no creation date, so
     * the user counts as created now.
     */
    public static PSUserIdentityCredentials PSDomainAuthenticationCredentialsMaker(PSAuthDataModel model) {
        PSUserIdentityCredentials credentials = PSUserIdentityCredentials.newIdentity();
        // The date is the moment of this call, so two calls for the same token give different
        // creation dates.
        credentials.setUserCreationDate(new Date());
        // Each identity is added only when its getter returns non-null, so a token with nothing
        // but an email yields credentials holding just PSEmail.
        addIfPresent(credentials, PSUserIdentityType.FacebookID, model.getFacebookId());
        addIfPresent(credentials, PSUserIdentityType.AppleID, model.getAppleId());
        addIfPresent(credentials, PSUserIdentityType.GoogleID, model.getGoogleId());
        addIfPresent(credentials, PSUserIdentityType.JalriRiaGuestID, model.getJalriRiaGuestId());
        addIfPresent(credentials, PSUserIdentityType.PSEmail, model.getEmail());
        addIfPresent(credentials, PSUserIdentityType.PSPhoneNumber, model.getPhoneNumber());
        addIfPresent(credentials, PSUserIdentityType.PlayerID, model.getPlayerId());
        addIfPresent(credentials, PSUserIdentityType.PSUserIdentityTypeJalriria, model.getPsUserIdentityTypeJalriria());
        return credentials;
    }

    /**
     * True when the JWT's user has no Facebook, Google, Apple or Jalriria identity, so it logs in
     * as an anonymous user.
     */
    public static boolean isAnonymousLogin(PSAuthDataModel model) {
        // Email, phone number, guest id and player id don't count here, so a token carrying only a
        // guest id and an email is still anonymous.
        return model.getFacebookId() == null && model.getGoogleId() == null && model.getAppleId() == null
                && model.getPsUserIdentityTypeJalriria() == null;
    }

    /**
     * Skips null identities so no entry is added without a value; an empty string is still added.
     */
    private static void addIfPresent(PSUserIdentityCredentials credentials, PSUserIdentityType type, String identity) {
        if (identity != null) {
            credentials.addUserIdentityOfType(type, identity);
        }
    }
}
