/*
 * Declares the account calls: credential login, anonymous login, token login, logout, modify and
 * anonymous merge. Each one reports through its own callback, which has one success method and one
 * failure method. Every failure carries a PSAuthenticationError, and every success except logout's
 * returns a PSUserIdentityCredentials.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

/**
 * Authentication domain: verifies the integrity of the connected user.
 */
public interface PSDomainAuthentication {

    void login(PSUserIdentityCredentials credentials, LoginCallback callback);

    void loginWithAnonymousUser(PSUserIdentityCredentials credentials, LoginCallback callback);

    /**
     * Takes the token as a plain string instead of a credentials object.
     */
    void loginWithJWT(String jwt, LoginCallback callback);

    void logout(LogoutCallback callback);

    void modify(PSUserIdentityCredentials credentials, ModifyCallback callback);

    void mergeAnonymousAccount(PSUserIdentityCredentials credentials, MergeCallback callback);

    interface LoginCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }

    /**
     * This is the only callback whose success method carries no credentials.
     */
    interface LogoutCallback {
        void onSuccess();

        void onFailure(PSAuthenticationError error);
    }

    interface ModifyCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }

    interface MergeCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }
}
