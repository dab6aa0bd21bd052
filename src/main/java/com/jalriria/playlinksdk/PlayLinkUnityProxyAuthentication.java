/*
 * Lets Unity drive authentication with strings instead of native objects, by wrapping the SDK's
 * auth domain. Each JSON method turns the incoming credentials string into a native object with
 * Converters and calls the matching native method on this same object, which forwards to
 * PlayLinkSDK.auth(). Each also wraps the Unity callback in a native callback that encodes the
 * result or error back into a string. The JWT and logout calls take no credentials string, so
 * nothing is decoded for them. The class holds no state, and a null Unity callback lets the call
 * run but drops its result.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

/**
 * Authentication proxy that is used by Unity.
 */
public class PlayLinkUnityProxyAuthentication implements PSDomainAuthentication
{
    /**
     * Authenticate player with social user information.
     *
     * @param userIdentityCredentials   Social User authentication details
     * @param callback                  Returns success, error. Last user authentication result.
     */
    public void loginJSONWithSocial(String userIdentityCredentials, final JSONLoginCallback callback) {
        // The tag is the fixed "TEST" rather than a class TAG; no other method in this class logs.
        Log.d("TEST", "loginJSONWithSocial called");

        // The string is decoded before any callback exists, so whatever
        // decodePSUserIdentityCredentials returns for bad input is passed on to loginWithSocial
        // without a check here.
        PSUserIdentityCredentials nativeUserCredentials = Converters.decodePSUserIdentityCredentials(userIdentityCredentials);

        // The call goes through loginWithSocial, the same path the overridden login uses, so both
        // entry points end at PlayLinkSDK.auth().login.
        loginWithSocial(nativeUserCredentials, new PSDomainAuthentication.LoginCallback() {

            public void onSuccess(PSUserIdentityCredentials userIdentityCredentials) {
                // The login has already been started, so with a null callback it still runs and
                // only the report back to Unity is skipped.
                if (callback != null) {
                    // Native credentials are turned into a JSON string, because the Unity side
                    // only receives strings.
                    String credentialsJson = Converters.encodeUserIdentityCredentials(userIdentityCredentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    // Errors use the same encodeAuthenticationError as activation failures, so
                    // Unity sees one error format for both.
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Login with anonymous user.
     *
     * @param userIdentityCredentials Anonymous user authentication details
     * @param callback                Returns success, error. Last user authentication result.
     */
    public void loginJSONWithAnonymous(String userIdentityCredentials, final JSONLoginCallback callback) {
        // Decoded exactly as in the social login; only the target native method differs.
        PSUserIdentityCredentials nativeUserCredentials = Converters.decodePSUserIdentityCredentials(userIdentityCredentials);

        // Goes straight to loginWithAnonymousUser, which forwards to the SDK with the same
        // LoginCallback shape as the social login.
        loginWithAnonymousUser(nativeUserCredentials, new PSDomainAuthentication.LoginCallback() {
            public void onSuccess(PSUserIdentityCredentials userIdentityCredentials) {
                if (callback != null) {
                    String credentialsJson = Converters.encodeUserIdentityCredentials(userIdentityCredentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Login with pre-exchanged JWT.
     */
    public void loginJSONWithJWT(String jwt, final JSONLoginCallback callback) {
        // The JWT string is handed on as is, with no Converters step, unlike the credential-based
        // logins.
        loginWithJWT(jwt, new PSDomainAuthentication.LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userIdentityCredentials) {
                if (callback != null) {
                    String credentialsJson = Converters.encodeUserIdentityCredentials(userIdentityCredentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Logs the authenticated user out.
     *
     * @param callback Returns success, error. Last user logout result.
     */
    public void logoutJSON(final JSONLogoutCallback callback) {
        // Logout takes no input, and its success carries no payload, so onJSONSuccess is called
        // with no argument.
        logout(new PSDomainAuthentication.LogoutCallback() {
            public void onSuccess() {
                if (callback != null) {
                    callback.onJSONSuccess();
                }
            }

            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Merge an anonymous user account with a PlayLink social user account.
     *
     * @param userIdentityCredentials   Social User authentication details
     * @param callback                  Returns success, error. Last user authentication result.
     */
    public void mergeJSON(String userIdentityCredentials, final JSONMergeCallback callback) {
        // The social credentials are decoded here; the anonymous account to merge into them is
        // chosen by the SDK, not by this call.
        PSUserIdentityCredentials nativeUserCredentials = Converters.decodePSUserIdentityCredentials(userIdentityCredentials);

        // MergeCallback has the same success and failure shape as LoginCallback, so the wrapping
        // is the same.
        mergeAnonymousAccount(nativeUserCredentials, new PSDomainAuthentication.MergeCallback() {

            public void onSuccess(PSUserIdentityCredentials userIdentityCredentials) {
                if (callback != null) {
                    String credentialsJson = Converters.encodeUserIdentityCredentials(userIdentityCredentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Modify the authenticated user's information.
     *
     * @param userIdentityCredentials   The data to override the existing data
     * @param callback                  Returns success, error. Last user authentication result.
     */
    public void modifyJSON(String userIdentityCredentials, final JSONModifyCallback callback) {
        // The decoded credentials carry the data that replaces the user's existing data; the
        // updated credentials come back encoded on success.
        PSUserIdentityCredentials nativeUserCredentials = Converters.decodePSUserIdentityCredentials(userIdentityCredentials);

        modify(nativeUserCredentials, new PSDomainAuthentication.ModifyCallback() {
            public void onSuccess(PSUserIdentityCredentials userIdentityCredentials) {
                if (callback != null) {
                    String credentialsJson = Converters.encodeUserIdentityCredentials(userIdentityCredentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            public void onFailure(PSAuthenticationError authenticationError) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(authenticationError);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Native Login
     */
    public void loginWithSocial(PSUserIdentityCredentials userIdentityCredentials, final PSDomainAuthentication.LoginCallback callback) {
        // The social login's native call is the SDK's plain login, with the caller's callback
        // passed through unchanged.
        PlayLinkSDK.auth().login(userIdentityCredentials, callback);
    }

    /**
     * Native Login PSDomainAuthentication
     */
    @Override
    public void login(PSUserIdentityCredentials userIdentityCredentials, PSDomainAuthentication.LoginCallback callback) {
        // Delegates to loginWithSocial, so a change there also changes this interface method.
        loginWithSocial(userIdentityCredentials, callback);
    }

    /**
     * Native Login Anonymous
     */
    @Override
    public void loginWithAnonymousUser(PSUserIdentityCredentials userIdentityCredentials, final PSDomainAuthentication.LoginCallback callback) {
        // Pass-through; callers wanting a string result use loginJSONWithAnonymous instead.
        PlayLinkSDK.auth().loginWithAnonymousUser(userIdentityCredentials, callback);
    }

    /**
     * Native Login JWT
     */
    @Override
    public void loginWithJWT(String jwt, final PSDomainAuthentication.LoginCallback callback) {
        // Pass-through to the SDK with the raw JWT string.
        PlayLinkSDK.auth().loginWithJWT(jwt, callback);
    }

    /**
     * Native Logout
     */
    @Override
    public void logout(final PSDomainAuthentication.LogoutCallback callback) {
        // Pass-through; the callback is handed to the SDK unchanged.
        PlayLinkSDK.auth().logout(callback);
    }

    /**
     * Native Modify
     */
    @Override
    public void modify(PSUserIdentityCredentials userIdentityCredentials, final PSDomainAuthentication.ModifyCallback callback) {
        // Pass-through; modifyJSON is the string-based route into this method.
        PlayLinkSDK.auth().modify(userIdentityCredentials, callback);
    }

    /**
     * Native Merge
     */
    @Override
    public void mergeAnonymousAccount(
            PSUserIdentityCredentials userIdentityCredentials,
            final PSDomainAuthentication.MergeCallback callback) {
        // Pass-through; mergeJSON is the string-based route into this method.
        PlayLinkSDK.auth().mergeAnonymousAccount(
                userIdentityCredentials,
                callback);
    }

    /**
     * JSON Login Callback
     */
    public interface JSONLoginCallback {
        /**
         * Receives credentials already encoded by Converters.encodeUserIdentityCredentials.
         */
        void onJSONSuccess(String userIdentityCredentialsJSON);
        /**
         * Receives the string from Converters.encodeAuthenticationError, not the native error.
         */
        void onJSONFailure(String error);
    }

    /**
     * JSON Logout Callback
     */
    public interface JSONLogoutCallback {
        /**
         * Takes no argument because the native logout success carries no data.
         */
        void onJSONSuccess();
        /**
         * Gets the encoded authentication error, as in the login callbacks.
         */
        void onJSONFailure(String error);
    }

    /**
     * JSON Modify Callback
     */
    public interface JSONModifyCallback {
        /**
         * Receives the updated credentials after the modify call, as a JSON string.
         */
        void onJSONSuccess(String userIdentityCredentialsJSON);
        /**
         * Gets the encoded authentication error for a failed modify.
         */
        void onJSONFailure(String error);
    }

    /**
     * JSON Merge Callback
     */
    public interface JSONMergeCallback {
        /**
         * Receives the merged account's credentials as a JSON string.
         */
        void onJSONSuccess(String userIdentityCredentialsJSON);
        /**
         * Gets the encoded authentication error for a failed merge.
         */
        void onJSONFailure(String error);
    }
}
