/*
 * Checks caller identity credentials and forwards activation, login, logout, identity changes and
 * anonymous-account merges to the content delivery platform module. It publishes analytics, BI and
 * user-service events around each outcome. Every public entry point first asks the platform
 * whether it is initialized; login calls made while activation is still running are retried every
 * 400 ms instead of failing. Caller callbacks are wrapped by the inner classes, so login and merge
 * events fire on success before the caller is told. Shared state is the activation flags, the
 * JWT-login flag that steers logout, and the stored BI startup time and login type that link
 * logout to the next login.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import android.os.Handler;
import android.util.Log;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.AuthenticationUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every collaborator comes in through the constructor and is held in a public field. The getters
 * below only read those fields, so replacing a field after construction changes what every method
 * here uses from then on.
 */
public class PSDomainLogicAuthenticationImpl extends PSDomainLogicCompact implements PSDomainLogicAuthentication {

    private static final String TAG = "PlaylinkSDK " + PSDomainLogicAuthenticationImpl.class.getSimpleName();
    public PSServiceEventBus mEventBus;
    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    public PSDomainLogicCustomer mCustomerLogic;
    public PSServicePersistence mServicePersistence;
    public PSNetworkService mNetworkService;
    public PSServiceUser mServiceUser;
    public PSServiceDeviceInformation mServiceDeviceInformation;
    public PSServiceBi mServiceBi;

    /**
     * Set true only when activateWithOptionsAndStateListener receives non-null options, and
     * cleared by ActivationCallbackWrapper on either outcome. login and loginWithAnonymousUser
     * keep reposting themselves while it stays true.
     */
    public boolean activationInProgress;
    /**
     * Becomes true only through setActivationState, which the activation wrapper calls on success.
     * Nothing in this class sets it back to false, and it is separate from wasInitialized, which
     * the entry points actually check.
     */
    public boolean activationComplete = false;
    /**
     * Set true after a successful JWT authentication and false again after a successful JWT
     * logout. logout reads it to decide whether the caller hears the platform logout result or the
     * JWT logout result.
     */
    public boolean mLoginWithJwt;


    public PSDomainLogicAuthenticationImpl(PSServiceEventBus eventbus, PSModuleContentDeliveryPlatform contentDeliveryPlatformModule, PSDomainLogicCustomer customerLogic, PSServicePersistence servicePersistence, PSNetworkService networkService, PSServiceUser serviceUser, PSServiceDeviceInformation serviceDeviceInformation, PSServiceBi serviceBi) {
        mEventBus = eventbus;
        mContentDeliveryPlatform = contentDeliveryPlatformModule;
        mCustomerLogic = customerLogic;
        mServicePersistence = servicePersistence;
        mNetworkService = networkService;
        activationInProgress = false;
        mServiceUser = serviceUser;
        mServiceDeviceInformation = serviceDeviceInformation;
        mServiceBi = serviceBi;

        // The getter reads mServiceDeviceInformation, so this call must stay after the field
        // assignments above. It also needs the network service and its context to be non-null when
        // the object is built.
        getDeviceInformationService().prepareAdvertisingId(getNetworkService().getContext());
    }

    /**
     * Adds the stored customer guest ID under JalriRiaGuestID and returns the very instance it
     * received.
     */
    private PSUserIdentityCredentials adjustUserCredentials (PSUserIdentityCredentials credentials) {

        String guestId = getCustomerLogic().getCustomerGuestId();
        credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, guestId);
        return credentials;
    }

    /**
     * Copies the creation date and every identity into new internal credentials, passing each
     * value through removeWhiteSpaceFromId on the way. The caller's credentials object itself is
     * not changed here, so later reads of the input still see the original values.
     */
    private static PSInternalCredentials convertToInternalCredentials(PSUserIdentityCredentials credentials) {
        PSInternalCredentials internalCredentials = PSInternalCredentials.newIdentity();

        internalCredentials.setUserCreationDate(credentials.getUserCreationDate());

        Map<PSUserIdentityType, String> userIdentities = credentials.getUserIdentities();

        for (PSUserIdentityType userIdentityType : userIdentities.keySet()) {
            String userIdentity = userIdentities.get(userIdentityType);
           userIdentity =  AuthenticationUtilities.removeWhiteSpaceFromId(userIdentity);
            internalCredentials.addUserIdentityOfType(userIdentityType, userIdentity);
        }

        return internalCredentials;
    }

    /**
     * Counts how many of FacebookID, GoogleID and AppleID appear as keys; map keys are unique, so
     * the result is 0 to 3. Falling through into the empty default adds nothing more. Example:
     * FacebookID plus PlayerID gives 1, and FacebookID plus GoogleID gives 2. Jalriria and all
     * other types are not counted.
     */
    private int countSocialIdsInCredentials(PSUserIdentityCredentials credentials) {

        int socialIdsCount = 0;
        Map<PSUserIdentityType, String> userIdentities = credentials.getUserIdentities();
        for (PSUserIdentityType userIdentityType : userIdentities.keySet()) {
            switch (userIdentityType) {
                case FacebookID:
                case GoogleID:
                case AppleID:
                    socialIdsCount++;

                default:
            }

        }
        return socialIdsCount;

    }

    /**
     * Builds the subset of requested identities that may be applied to the current user. Any
     * non-hard type passes, and a hard type passes only when the current user does not hold that
     * type yet. Entries whose value is null are dropped. Example: the current user holds PlayerID,
     * and the request has PlayerID and PSEmail, so only PSEmail is returned.
     */
    private PSUserIdentityCredentials extractIdentitiesForModification( PSUserIdentityCredentials credentials ) {

        PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
        PSUserIdentityCredentials userCredentialsOut = PSUserIdentityCredentials.newIdentity();

        // With no current credentials the map stays empty, so every requested hard identity counts
        // as not yet set and passes.
        Map<PSUserIdentityType, String> currentUserIdentities = Collections.emptyMap();
        if( currentUserCredentials != null ){
            currentUserIdentities = currentUserCredentials.getUserIdentities();
        }

        Map<PSUserIdentityType, String> modifyUserIdentities = credentials.getUserIdentities();

        for( PSUserIdentityType identityType : modifyUserIdentities.keySet() ){

            boolean isHardIdentity = Constants.hardUserIdentityTypes.contains( identityType );
            boolean isAlreadySet = currentUserIdentities.containsKey( identityType );

            // hard identities that are already set cannot be changed
            if( !isHardIdentity || !isAlreadySet ){
                String identityValue = modifyUserIdentities.get( identityType );
                if( identityValue != null ){
                    userCredentialsOut.addUserIdentityOfType( identityType, identityValue );
                }
            }
        }

        return userCredentialsOut;
    }

    private PSDomainLogicCustomer getCustomerLogic() {
        return mCustomerLogic;
    }

    /**
     * Despite its name, a Jalriria identity also satisfies this check. login requires it
     * together with PlayerID.
     */
    private boolean hasAtLeastOneSocialId(PSUserIdentityCredentials credentials) {

        Map<PSUserIdentityType, String> userIdentities = credentials.getUserIdentities();

        boolean containsFacebookId = userIdentities.containsKey(PSUserIdentityType.FacebookID);
        boolean containsGoogleId = userIdentities.containsKey(PSUserIdentityType.GoogleID);
        boolean containsAppleId = userIdentities.containsKey(PSUserIdentityType.AppleID);
        boolean containsJalririaId = userIdentities.containsKey(PSUserIdentityType.PSUserIdentityTypeJalriria);

        return containsGoogleId || containsFacebookId || containsAppleId || containsJalririaId;
    }

    private boolean hasNoPlayerId(PSUserIdentityCredentials credentials) {
        return !credentials.getUserIdentities().containsKey(PSUserIdentityType.PlayerID);
    }

    /**
     * Fails the check only when the date is null; isObjectNotNull does the null test.
     */
    private boolean hasNoUserCreationDate(PSUserIdentityCredentials credentials) {
        Date userCreationDate = credentials.getUserCreationDate();
        return !isObjectNotNull(userCreationDate);
    }

    /**
     * Returns true as soon as one key is in Constants.hardUserIdentityTypes. An empty identity map
     * gives false, which sends modify down its unfiltered branch.
     */
    private boolean haveAnyHardIdentityTypes(PSUserIdentityCredentials credentials) {

        Map<PSUserIdentityType, String> userIdentities = credentials.getUserIdentities();

        for (PSUserIdentityType userIdentityType : userIdentities.keySet()) {
            if (Constants.hardUserIdentityTypes.contains(userIdentityType))
                return true;
        }

        return false;
    }

    /**
     * Compares the value of each of the six hard types with Objects.equals, so a type missing from
     * both sides counts as equal. Example: both sides hold PlayerID "p1" and GoogleID "g1" and no
     * other hard type, which gives true. Differing email or phone values do not affect the result.
     */
    private boolean haveSameHardIdentities(PSUserIdentityCredentials credentialsA, PSUserIdentityCredentials credentialsB) {

        Map<PSUserIdentityType, String> userIdentitiesA = credentialsA.getUserIdentities();
        Map<PSUserIdentityType, String> userIdentitiesB = credentialsB.getUserIdentities();

        for (PSUserIdentityType userIdentityType : Constants.hardUserIdentityTypes) {
            String userIdentityA = userIdentitiesA.get(userIdentityType);
            String userIdentityB = userIdentitiesB.get(userIdentityType);

            if (!Objects.equals(userIdentityA, userIdentityB))
                return false;
        }

        return true;
    }

    private void internalLogin(final PSInternalCredentials credentials, final PSDomainAuthentication.LoginCallback callback) {

        getContentDeliveryPlatform().loginWithUserCredential(credentials, callback);
    }

    private void internalModifyUserIdentity(final PSInternalCredentials credentials, final PSDomainAuthentication.ModifyCallback callback) {

       getContentDeliveryPlatform().modifyUserIdentity(credentials, callback);
    }

    /**
     * Sends one BI record with the action, domain "authentication" and, only when time is not
     * null, a time_stamp entry. The one-argument overload below therefore sends records without a
     * time stamp.
     */
    private void sendToBi(String action, String time) {
        HashMap<String, String> data = new HashMap<>();
        data.put("action", action);
        data.put("domain", "authentication");
        if(time != null) {
            data.put("time_stamp", time);
        }
        getServiceBi().sendClientDataToBi(data);
    }

    private void sendToBi(String action) {
        sendToBi(action, null);
    }



    /**
     * With null options nothing happens: no flag changes and the listener is never called.
     * Otherwise activation is marked in progress, and the wrapper makes the flags and the
     * activation event update before the caller's listener runs.
     */
    @Override
    public void activateWithOptionsAndStateListener(PSActivationOptions activationOptions, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener) {

        if (isObjectNotNull(activationOptions)) {
            activationInProgress = true;
            ActivationCallbackWrapper activationCallbackWrapper = new ActivationCallbackWrapper(activationOptions, activationStateListener);
            getContentDeliveryPlatform().activateWithOptionsAndStateListener(activationOptions, activationCallbackWrapper, attributionListener);
        }
    }

    @Override
    public boolean getActivationState() {
        return activationComplete;
    }

    public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {

        return mContentDeliveryPlatform;
    }

    public PSServiceDeviceInformation getDeviceInformationService() {
        return mServiceDeviceInformation;
    }

    public PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Returns the type of the first Facebook, Google, Apple or Jalriria identity met while
     * iterating the map. Other types are skipped via continue. With none present the result is
     * "anon". Example: PlayerID plus GoogleID gives "google". When several social types are
     * present, the map's iteration order decides which one wins.
     */
    public String getLoginTypeFromCredentials(PSInternalCredentials credentials) {

        String loginType = "anon";

        Map<PSUserIdentityType, String> userIdentities = credentials.getUserIdentities();
        for (PSUserIdentityType userIdentityType : userIdentities.keySet()) {

            switch (userIdentityType) {
                case FacebookID:
                    loginType = "facebook";
                    break;
                case GoogleID:
                    loginType = "google";
                    break;
                case AppleID:
                    loginType = "apple";
                    break;
                case PSUserIdentityTypeJalriria:
                    loginType = "jalriria_identity";
                    break;
                default:
                    // continue skips the return below, so the loop moves on to the next key. Only
                    // the four social-style types ever reach that return.
                    continue;
            }
            return loginType;
        }
        return loginType;
    }

    public boolean getLoginWithJwtState() {
        return mLoginWithJwt;
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    public PSServicePersistence getServicePersistence() {

        return mServicePersistence;
    }


    public PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        return getContentDeliveryPlatform().getUserCredentials();
    }

    /**
     * The logout event and a logged-out user state are published before the platform is asked to
     * log out, so both go out whatever the platform's result.
     */
    public void internalLogout(final PSDomainAuthentication.LogoutCallback callback) {

        triggerLogoutEvent();
        sendUserStateEvents(false);
        getContentDeliveryPlatform().logout(callback);
    }

    @Override
    public boolean isActivationInProgress() {
        return activationInProgress;
    }

    @Override
    public String logTAG() {
        return TAG;
    }


    @Override
    public void login(final PSUserIdentityCredentials inputCredentials, final PSDomainAuthentication.LoginCallback callback) {

        // While activation runs, a new Handler bound to the calling thread's Looper reposts this
        // same call after 400 ms, repeating until activation ends. The call must therefore come
        // from a thread that has a Looper, such as the main thread. If activation then fails, the
        // flag is cleared and the next retry reports the not-activated error, unless the platform
        // already reports itself initialized.
        if (!wasInitialized()) {

            if( isActivationInProgress() ) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    login( inputCredentials, callback );
                }, 400);

            } else if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }

        } else if (isObjectNotNull(inputCredentials)) {

            // Checks run in this order: creation date first (2002), then PlayerID together with at
            // least one social or Jalriria identity (2003).
            if (hasNoUserCreationDate(inputCredentials)) {
                if( isObjectNotNull( callback ) ){
                    String errorMsg = "Unable to locate UserCreationDate in passed credentials, this is a required parameter";

                    callback.onFailure(new PSAuthenticationError( errorMsg, 2002 ));
                }
            } else if ( hasNoPlayerId( inputCredentials ) || !hasAtLeastOneSocialId(inputCredentials) ) {
                if( isObjectNotNull( callback ) ){
                    String errorMsg = "Unable to locate required credentials combination. \nPlayerID is mandatory, additionally you must provide one of the following identity types: FacebookID, AppleID, GoogleID. \nFor better performance you may report the following optional values: an email, phone number. \n";
                    callback.onFailure(new PSAuthenticationError( errorMsg, 2003 ));
                }
            } else {

                // Read before any platform login, so it describes the user who was logged in until
                // now.
                PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
                Date userCreationDate = inputCredentials.getUserCreationDate();
                PSInternalCredentials credentials = convertToInternalCredentials(inputCredentials);
                // Only the internal copy sent to the platform gets this JalriRiaGuestID entry. The
                // hard-identity comparison below uses inputCredentials, which does not get it.
                credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);
                // Example: PlayerID plus GoogleID gives "google", and on success the wrapper
                // publishes a "login_google" event and saves "google" on disk.
                String loginType = getLoginTypeFromCredentials(credentials);

                LoginCallbackWrapper callbackWrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);

                // When the current user already holds the same hard identities, no platform login
                // runs. Instead the wrapper is called directly with the platform's current
                // credentials, so the login events still fire but no user-service login event is
                // sent. The comparison uses the caller's values before whitespace removal.
                if (isObjectNotNull(currentUserCredentials) && haveSameHardIdentities(currentUserCredentials, inputCredentials)) {
                    PSUserIdentityCredentials userCredentials = getContentDeliveryPlatform().getUserCredentials();
                    triggerCustomerSupportEvent(credentials);
                    callbackWrapper.onSuccess(userCredentials);
                } else {
                    triggerCustomerSupportEvent(credentials);
                    internalLogin(credentials, callbackWrapper);
                    // Sent right after internalLogin returns, not from its callback, so it goes
                    // out whatever the platform login's outcome. The Google ID is not among the
                    // values passed on.
                    sendUserServiceLoginEvent(inputCredentials.getUserIdentities().get(PSUserIdentityType.FacebookID), inputCredentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode), inputCredentials.getUserIdentities().get(PSUserIdentityType.AppleID), inputCredentials.getUserIdentities().get(PSUserIdentityType.PSUserIdentityTypeJalriria));
                }
            }
        }

    }

    @Override
    public void loginWithAnonymousUser(final PSUserIdentityCredentials inputCredentials, final PSDomainAuthentication.LoginCallback callback) {

        if (!wasInitialized()) {

            if( isActivationInProgress() ) {

                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    loginWithAnonymousUser( inputCredentials, callback);
                }, 400);

            } else if( isObjectNotNull( callback ) ){
                callback.onFailure( new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again") );
            }
        } else if (isObjectNotNull(inputCredentials)) {

            // adjustUserCredentials writes the stored guest ID into the caller's own object, so
            // the later reads from inputCredentials below see the same, adjusted object.
            PSUserIdentityCredentials adjustedCredentials = adjustUserCredentials(inputCredentials);

            if (hasNoUserCreationDate(adjustedCredentials)) {
                if( isObjectNotNull( callback ) ){
                    String errorMsg = "Unable to locate UserCreationDate in passed credentials, this is a required parameter";
                    callback.onFailure(new PSAuthenticationError( errorMsg, 2002 ));
                }
            } else if ( hasNoPlayerId( adjustedCredentials ) ) {
                if( isObjectNotNull( callback ) ){
                    String errorMsg = "Unable to locate required credentials combination. \nPlayerID is mandatory. \nFor better performance you may report the following optional values: an email, phone number.";
                    callback.onFailure(new PSAuthenticationError( errorMsg, 2003 ));
                }
            } else {

                PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
                Date userCreationDate = adjustedCredentials.getUserCreationDate();
                PSInternalCredentials credentials = convertToInternalCredentials(adjustedCredentials);
                String loginType = getLoginTypeFromCredentials(credentials);

                LoginCallbackWrapper callbackWrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);

                // The comparison includes the stored guest ID added above. A different guest ID
                // therefore sends the login to the platform even when PlayerID and every other
                // hard identity match.
                if (isObjectNotNull(currentUserCredentials) && haveSameHardIdentities(currentUserCredentials, adjustedCredentials)) {
                    PSUserIdentityCredentials userCredentials = getContentDeliveryPlatform().getUserCredentials();
                    triggerCustomerSupportEvent(credentials);
                    callbackWrapper.onSuccess(userCredentials);
                } else {
                    triggerCustomerSupportEvent(credentials);
                    internalLogin(credentials, callbackWrapper);
                    sendUserServiceLoginEvent(inputCredentials.getUserIdentities().get(PSUserIdentityType.FacebookID), inputCredentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode), inputCredentials.getUserIdentities().get(PSUserIdentityType.AppleID), inputCredentials.getUserIdentities().get(PSUserIdentityType.PSUserIdentityTypeJalriria));
                }
            }
        }


    }
    @Override
    public void loginWithJWT(final String jwtToken, final PSDomainAuthentication.LoginCallback callback) {
        // On failure the network error is converted into an authentication error, the caller is
        // told, and a logged-out user state is published.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.Authentication).authenticateWithJWT(jwtToken ,new PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel>() {
            @Override
            public void onFailure(String request, PSAuthenticationError error, PSAuthDataModel object) {

                PSAuthenticationError response = AuthenticationUtilities.PSDomainAuthenticationErrorMaker(request, error);

                if (isObjectNotNull(callback))
                    callback.onFailure(response);
                sendUserStateEvents(false);
            }

            @Override
            public void onSuccess(String request, PSAuthenticationError error, PSAuthDataModel object) {

                // The returned data model is turned into credentials and routed to the anonymous
                // or the full login path. Those paths run their own checks and platform calls, and
                // may still fail after authentication succeeded.
                PSUserIdentityCredentials credentials = AuthenticationUtilities.PSDomainAuthenticationCredentialsMaker(object);

                if(AuthenticationUtilities.isAnonymousLogin(object)) {
                    loginWithAnonymousUser(credentials,callback);
                } else {
                    login(credentials,callback);
                }
                // "game_open" takes its time stamp from the in-memory "bi_startup_key" entry,
                // which triggerLogoutEvent writes, while "login" uses the current time. These BI
                // records, the logged-in user state and the JWT flag are all set once the nested
                // login call returns, without waiting for its callback.
                sendToBi("game_open", getServicePersistence().getInMemoryKeyValueStore().objectForKey("bi_startup_key").toString());
                sendToBi("login",  DateUtilities.convertToBiTimeStamp(new Date()));
                sendUserStateEvents(true);
                setLoginWithJwtState(true);
                Log.d(TAG,"cookies are saved");
            }
        });
    }

    @Override
    public void logout(final PSDomainAuthentication.LogoutCallback callback) {

        if (!wasInitialized()) {

            if (isObjectNotNull(callback))
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));

        } else {
            PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();
            // A missing user and a user who is not logged in both end in the 1003 failure at the
            // bottom of this method.
            if (isObjectNotNull(currentUser) && currentUser.isLoggedIn()) {
                // After a JWT login the caller hears the JWT logout's outcome below instead, so
                // the callback is told once.
                internalLogout(new LogoutCallbackWrapper(getLoginWithJwtState() ? null : callback));

                // The JWT logout starts right after the platform logout is requested and does not
                // wait for or depend on that result.
                if(getLoginWithJwtState()) {
                    getNetworkService().getNetworkServiceClient(PSNetworkDomain.Authentication).logoutWithJWT(new PSNetworkCallbackListener<String, PSAuthenticationError, Boolean>() {
                        @Override
                        public void onFailure(String request, PSAuthenticationError error, Boolean object) {
                            if (isObjectNotNull(callback))
                                callback.onFailure(new PSAuthenticationError(Constants.LOGOUT_JWT_ERROR, 1003));
                        }

                        @Override
                        public void onSuccess(String request, PSAuthenticationError error, Boolean object) {
                            // Only on success is the stored cookie removed and the flag cleared.
                            // On failure the flag stays true, so a later logout takes the JWT path
                            // again.
                            getServicePersistence().getSecuredKeyValueStore().removeObjectForKey("cookie");
                            setLoginWithJwtState(false);
                            Log.d(TAG, "cookies are deleted");
                            if (isObjectNotNull(callback))
                                callback.onSuccess();
                        }
                    });
                }


            } else if (isObjectNotNull(callback))
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
        }

    }

    /**
     * A merge requires a logged-in anonymous user and exactly one Facebook, Google or Apple
     * identity. No user or not logged in gives 1003; a non-anonymous user gives 1004. Zero social
     * identities fails with 2002 just as two or more do. A Jalriria identity is not counted.
     */
    @Override
    public void mergeAnonymousAccount(final PSUserIdentityCredentials inputCredentials, final PSDomainAuthentication.MergeCallback callback) {

        if (!wasInitialized()) {

            if (isObjectNotNull(callback))
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));

        } else {

            PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();

            if (isObjectNotNull(currentUser)) {

                if (!currentUser.isLoggedIn()) {

                    if (isObjectNotNull(callback))
                        callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));

                } else if (!currentUser.isAnonymous()) {

                    if (isObjectNotNull(callback))
                        callback.onFailure(new PSAuthenticationError("The method is available only for anonymous users, provide a valid user and try again", 1004));

                } else if (countSocialIdsInCredentials(inputCredentials) != 1) {

                    if (isObjectNotNull(callback)) {
                        String errorMsg = "Multiple social login identifiers detected, merge operation aborted. \nYou may merge account with only one social credential";

                        callback.onFailure(new PSAuthenticationError( errorMsg, 2002 ));
                    }

                } else {

                    // Prepared the same way as in login: whitespace is stripped, the guest ID
                    // entry is set on the internal copy only, and the login type comes from the
                    // first social-style identity found.
                    PSInternalCredentials credentials = convertToInternalCredentials(inputCredentials);
                    credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);
                    String loginType = getLoginTypeFromCredentials(credentials);
                    internalModifyUserIdentity(credentials, new MergeCallbackWrapper(callback, loginType));
                }

            } else if (isObjectNotNull(callback))
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
        }

    }

    @Override
    public void modify(final PSUserIdentityCredentials inputCredentials, final PSDomainAuthentication.ModifyCallback callback) {

        if (!wasInitialized()) {

            if (isObjectNotNull(callback))
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));

        } else {
            PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();

            // A missing user and a user who is not logged in give the same 1003 failure.
            if (!isObjectNotNull(currentUser) || !currentUser.isLoggedIn()) {

                if (isObjectNotNull(callback))
                    callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));

            } else if ( haveAnyHardIdentityTypes( inputCredentials ) ){

                // The request holds at least one hard identity, so only the identities that
                // extractIdentitiesForModification allows go on, together with any soft identities
                // in it.
                PSUserIdentityCredentials modifyIdentities = extractIdentitiesForModification( inputCredentials );

                // The filtered set is sent only if it still holds a hard identity; if only soft
                // identities remain, the whole request fails. Example: the current user has
                // PlayerID, and the request has PlayerID and PSEmail. The filter leaves PSEmail
                // alone, so the caller gets the failure below.
                if( haveAnyHardIdentityTypes( modifyIdentities ) ){

                    ModifyCallbackWrapper callbackWrapper = new ModifyCallbackWrapper(callback);
                    internalModifyUserIdentity(convertToInternalCredentials(modifyIdentities), callbackWrapper);

                } else if ( isObjectNotNull( callback ) ){

                    String failMessage = "No valid identities found." +
                                " The following identities cannot be modified after they were set:" +
                                " Apple, Facebook, Google, Guest ID, Player ID";

                    callback.onFailure( new PSAuthenticationError( failMessage ) );
                }
            }

            else {
                // A request with no hard identities, such as only an email or phone number, is
                // sent without filtering, after whitespace removal.
                ModifyCallbackWrapper callbackWrapper = new ModifyCallbackWrapper(callback);
                internalModifyUserIdentity(convertToInternalCredentials(inputCredentials), callbackWrapper);
            }
        }

    }



    /**
     * Returns the value triggerLoginEvents last saved. The cast requires whatever is stored under
     * this key to be a String.
     */
    public String restoreLoginTypeFromDisk() {

        PSKeyValueStore onDiskStore = getServicePersistence().getOnDiskKeyValueStore();
        return (String) onDiskStore.objectForKey(Constants.LOGIN_TYPE_KEY);
    }
    /**
     * Storage failures are printed and ignored, so a lost login type only drops the login_type
     * attribute from the next logout event.
     */
    public void saveLoginTypeOnDisk(String loginType) {

        PSKeyValueStore onDiskStore = getServicePersistence().getOnDiskKeyValueStore();
        try {
            onDiskStore.setObjectForKey(Constants.LOGIN_TYPE_KEY, loginType);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the same name and time as both an info event and a customer event, each without a
     * limitation type. The customer event also carries the name as its tag.
     */
    public void sendAdditionalLoginEvents(String eventName, Date time) {
        PSInfoEvent event = new PSInfoEvent(eventName, time);
        PSCustomerEvent customerEvent = new PSCustomerEvent(eventName, time);
        customerEvent.setTag(eventName);

        getEventBus().publishEvent(eventName, null, event, PSEventLimitationType.NONE);
        getEventBus().publishEvent(eventName, null, customerEvent, PSEventLimitationType.NONE);
    }

    /**
     * Builds the id, device and app maps for the user service. The app's package name is used as
     * the bundle id, with "not-defined" when that is null.
     */
    public void sendUserServiceLoginEvent(String facebookId, String supportCode, String appleId, String psId) {

        String bundleId;
        if (getEventBus().getContext().getPackageName() != null) {
            bundleId = getEventBus().getContext().getPackageName();
        } else {
            bundleId = "not-defined";
        }

        HashMap<String, String> ids = new HashMap<>();
        // HashMap accepts null values, so identities missing from the credentials are sent as null
        // entries rather than being left out.
        ids.put("facebook_id", facebookId);
        ids.put("support_code", supportCode);
        ids.put("apple_id", appleId);
        ids.put("ps_id", psId);

        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("adv_id", getDeviceInformationService().getAdvertisingId());
        deviceInfo.put("vendor_id", getDeviceInformationService().getVendorId());
        deviceInfo.put("type", getDeviceInformationService().getDeviceType());
        deviceInfo.put("brand", getDeviceInformationService().getDeviceBrand());
        deviceInfo.put("model", getDeviceInformationService().getDeviceModel());
        deviceInfo.put("os_name", getDeviceInformationService().getDeviceOsName());
        deviceInfo.put("os_version", getDeviceInformationService().getAndroidOSVersion());

        HashMap<String, String> appInfo = new HashMap<>();
        appInfo.put("bundle_id", bundleId);
        appInfo.put("version", "1.2.0.1027");
        appInfo.put("build_number", "1.2.0.1027");
        appInfo.put("sdk_version", getDeviceInformationService().getVersion());
        appInfo.put("source", "android-client");

        getServiceUser().sendUserServiceLoginEvent("login", ids, deviceInfo, appInfo);
    }


    /**
     * Uses the publish overload without a limitation type, unlike the login and logout events in
     * this class.
     */
    public void sendUserStateEvents(boolean isLoggedIn) {
        PSUserStateEvent event = new PSUserStateEvent(Constants.EVENT_USER_STATE, new Date());
        event.setIsUserLogged(isLoggedIn);
        getEventBus().publishEvent(event.getName(), null, event);
    }

    public void setActivationState(boolean state) {
        activationComplete = state;
    }

    public void setLoginWithJwtState(boolean state) {
        mLoginWithJwt = state;
    }

    public void triggerActivationEvent( PSActivationOptions options ){
        PSTechEvent techEvent = new PSTechEvent(Constants.EVENT_SDK_ACTIVATION, new Date());
        techEvent.setActivationOptions( options );

        getEventBus().publishEvent(techEvent.getName(), null, techEvent);
    }

    /**
     * Reads PlayerID and PSSupportCode from the internal credentials; either may be null when the
     * credentials do not hold it.
     */
    public void triggerCustomerSupportEvent(PSInternalCredentials credentials) {

        String playerId = credentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
        String supportCode = credentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode);
        PSCustomerSupportEvent customerSupportEvent = new PSCustomerSupportEvent(Constants.EVENT_CUSTOMER_SUPPORT_PLAYERID, new Date());
        customerSupportEvent.setPlayerId(playerId);
        customerSupportEvent.setCustomerCode(supportCode);

        getEventBus().publishEvent(customerSupportEvent.getName(), null, customerSupportEvent);
    }

    /**
     * Publishes the login, customer login and per-type login events, saves the login type for the
     * next logout, then sends a retention event when the account age matches one of the listed day
     * counts.
     */
    public void triggerLoginEvents(Date userCreationDate, String loginType) {

        Date currentDate = new Date();
        String userCreationDateStr = DateUtilities.getISO8601StringFromTimestamp(userCreationDate);


        PSEvent infoEvent = new PSInfoEvent(Constants.EVENT_LOGIN_TYPE, currentDate);
        infoEvent.addAttribute(Constants.ATTRIBUTE_USER_CREATION_TIME, userCreationDateStr);

        // The event name is the prefix plus the login type, for example "login_google" or
        // "login_anon".
        PSEvent subEventInfo = new PSInfoEvent(Constants.EVENT_LOGIN + loginType, currentDate);
        subEventInfo.addAttribute(Constants.ATTRIBUTE_USER_CREATION_TIME, userCreationDateStr);

        // getLoginTypeFromCredentials never returns an empty string ("anon" at minimum), so on the
        // login paths in this class the attribute is always added.
        if (!loginType.isEmpty()) {
            infoEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
            subEventInfo.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        }

        // Saved so that the next triggerLogoutEvent can tag the logout event with this type.
        saveLoginTypeOnDisk(loginType);

        // The customer event carries the creation time under creation_time instead of
        // user_creation_time, and gets no login type.
        PSEvent customerEvent = new PSCustomerEvent(Constants.EVENT_LOGIN_TYPE, currentDate);
        customerEvent.addAttribute(Constants.ATTRIBUTE_CREATION_TIME, userCreationDateStr);



        getEventBus().publishEvent(Constants.EVENT_LOGIN_TYPE, null, infoEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.EVENT_LOGIN_TYPE, null, customerEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.EVENT_LOGIN, null, subEventInfo, PSEventLimitationType.NONE);

        // Only counts of 1, 3, 7, 14, 30 and 60 send anything. Each of them sends an info and
        // customer event pair plus a BI record without a time stamp. Example: an account created
        // five calendar days ago sends no retention event.
        int elapsedDays = DateUtilities.countCalendarDaysBetweenDates(userCreationDate, currentDate);

        switch (elapsedDays) {
            case 1:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D1, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D1);

                break;
            case 3:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D3, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D3);
                break;
            case 7:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D7, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D7);
                break;
            case 14:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D14, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D14);
                break;
            case 30:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D30, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D30);
                break;
            case 60:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D60, currentDate);
                sendToBi(Constants.EVENT_RETAINED_D60);
                break;
        }
    }

    /**
     * Stores the current time as the BI startup time, which the next JWT login reports with
     * "game_open". It then publishes a logout event tagged with the saved login type and sends a
     * BI record.
     */
    public void triggerLogoutEvent() {

        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey("bi_startup_key", DateUtilities.getISO8601StringFromTimestamp( new Date()));
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }

        Date eventTime = new Date();
        String loginType = restoreLoginTypeFromDisk();
        PSEvent infoEvent = new PSInfoEvent(Constants.EVENT_LOGOUT, eventTime);
        // A null or empty stored login type leaves the attribute off the event.
        if (isObjectNotNull(loginType) && !loginType.isEmpty()) {
            infoEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        }
        getEventBus().publishEvent(Constants.EVENT_LOGOUT, null, infoEvent, PSEventLimitationType.NONE);
        sendToBi(Constants.EVENT_LOGOUT);
    }

    /**
     * Copies known identity types into attributes under fixed names. Types without a case, such as
     * the guest ID or support code, are skipped, so the guest ID reaches the event only through
     * the parameter.
     */
    public void triggerMergeAccountEvent(PSUserIdentityCredentials userCredentials, String guestId, String loginType) {

        Date eventTime = new Date();
        PSEvent infoEvent = new PSInfoEvent(Constants.EVENT_ACCOUNT_MERGE, eventTime);
        infoEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        infoEvent.addAttribute(Constants.ATTRIBUTE_PS_GUEST_ID, guestId);

        for (Map.Entry<PSUserIdentityType, String> entry : userCredentials.getUserIdentities().entrySet()) {

            switch (entry.getKey()) {
                case GoogleID:
                    infoEvent.addAttribute("google", entry.getValue());
                    break;
                case AppleID:
                    infoEvent.addAttribute("apple", entry.getValue());
                    break;
                case FacebookID:
                    infoEvent.addAttribute("facebook", entry.getValue());
                    break;
                case PlayerID:
                    infoEvent.addAttribute("player_id", entry.getValue());
                    break;
                case PSPhoneNumber:
                    infoEvent.addAttribute("phone_number", entry.getValue());
                    break;
                case PSEmail:
                    infoEvent.addAttribute("email", entry.getValue());
                    break;
                case PSUserIdentityTypeJalriria:
                    infoEvent.addAttribute("jalriria_id", entry.getValue());
                    break;
            }
        }

        getEventBus().publishEvent(Constants.EVENT_ACCOUNT_MERGE, null, infoEvent, PSEventLimitationType.NONE);
    }

    /**
     * Reads the platform's own initialized state rather than activationComplete; every public
     * entry point checks this first.
     */
    @Override
    public boolean wasInitialized() {
        return getContentDeliveryPlatform().isInitialized();
    }



    /**
     * Passes activation results on to the caller's listener, which may be null, after updating the
     * outer class's flags.
     */
    public class ActivationCallbackWrapper implements PlayLinkSDK.ActivationStateListener {

        private final PSActivationOptions mOptions;
        private final PlayLinkSDK.ActivationStateListener mCallback;

        private PSActivationOptions getOptions() {
            return mOptions;
        }

        public ActivationCallbackWrapper(PSActivationOptions options, PlayLinkSDK.ActivationStateListener callback) {
            mCallback = callback;
            mOptions = options;
        }

        private PlayLinkSDK.ActivationStateListener getCallback() {

            return mCallback;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {

            // On failure only the in-progress flag is cleared; activationComplete keeps whatever
            // value it had before.
            activationInProgress = false;
            PlayLinkSDK.ActivationStateListener localCallback = getCallback();
            if(localCallback != null) {
                localCallback.onFailure(error);
            }
        }

        @Override
        public void onSuccess() {

            // The state and the flag are updated before the activation event and the caller's
            // listener run, so getActivationState and isActivationInProgress already report the
            // outcome inside the callback.
            setActivationState(true);

            activationInProgress = false;
            triggerActivationEvent( getOptions());

            PlayLinkSDK.ActivationStateListener localCallback = getCallback();
            if(localCallback != null) {
                localCallback.onSuccess();
            }
        }
    }

    /**
     * Carries the creation date and login type from the login call to the moment the platform
     * reports success. The caller's callback may be null.
     */
    public class LoginCallbackWrapper implements PSDomainAuthentication.LoginCallback {

        private final PSDomainAuthentication.LoginCallback mCallback;
        private final Date mUserCreationDate;
        private final String mLoginType;


        public LoginCallbackWrapper(Date userCreationDate, String loginType, PSDomainAuthentication.LoginCallback callback) {
            mCallback = callback;
            mUserCreationDate = userCreationDate;
            mLoginType = loginType;
        }

        private PSDomainAuthentication.LoginCallback getCallback() {
            return mCallback;
        }

        private String getLoginType() {
            return mLoginType;
        }

        private Date getUserCreationDate() {
            return mUserCreationDate;
        }


        /**
         * Failures pass straight through, with no events and no saved login type.
         */
        @Override
        public void onFailure(PSAuthenticationError error) {

            PSDomainAuthentication.LoginCallback localCallback = getCallback();
            if(localCallback != null) {
                localCallback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {

            // Login events and the saved login type come first, then the caller's callback.
            triggerLoginEvents(getUserCreationDate(), getLoginType());

            PSDomainAuthentication.LoginCallback localCallback = getCallback();
            if(localCallback != null) {
                localCallback.onSuccess(credentials);
            }
        }
    }

    /**
     * A null callback is allowed; logout passes null during a JWT logout, so the platform's result
     * is dropped and only the JWT outcome reaches the caller.
     */
    public class LogoutCallbackWrapper implements PSDomainAuthentication.LogoutCallback {

        private final PSDomainAuthentication.LogoutCallback mCallback;

        public LogoutCallbackWrapper(PSDomainAuthentication.LogoutCallback mCallback) {
            this.mCallback = mCallback;
        }

        private PSDomainAuthentication.LogoutCallback getCallback() {
            return mCallback;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {

            PSDomainAuthentication.LogoutCallback logoutCallback = getCallback();
            if (logoutCallback != null) {
                logoutCallback.onFailure(error);
            }
        }

        @Override
        public void onSuccess() {

            PSDomainAuthentication.LogoutCallback logoutCallback = getCallback();
            if (logoutCallback != null) {
                logoutCallback.onSuccess();
            }
        }
    }

    /**
     * Adapts the caller's MergeCallback to the ModifyCallback that the platform's modify call
     * expects.
     */
    public class MergeCallbackWrapper implements PSDomainAuthentication.ModifyCallback {

        private final PSDomainAuthentication.MergeCallback mCallback;
        private final String mLoginType;

        private PSDomainAuthentication.MergeCallback getCallback() {
            return mCallback;
        }

        private String getLoginType() {
            return mLoginType;
        }

        public MergeCallbackWrapper(PSDomainAuthentication.MergeCallback callback, String loginType) {
            mCallback = callback;
            mLoginType = loginType;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {

            PSDomainAuthentication.MergeCallback localCallback = getCallback();
            if (localCallback != null) {
                localCallback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {

            // The guest ID is read when the platform reports success, not when the merge started.
            triggerMergeAccountEvent(credentials, getCustomerLogic().getCustomerGuestId(), getLoginType());

            PSDomainAuthentication.MergeCallback localCallback = getCallback();
            if (localCallback != null) {
                localCallback.onSuccess(credentials);
            }
        }
    }

    /**
     * Pure pass-through to a callback that may be null; modify publishes no events of its own.
     */
    public class ModifyCallbackWrapper implements PSDomainAuthentication.ModifyCallback {

        private final PSDomainAuthentication.ModifyCallback mCallback;

        private PSDomainAuthentication.ModifyCallback getCallback() {
            return mCallback;
        }

        public ModifyCallbackWrapper(PSDomainAuthentication.ModifyCallback callback) {
            mCallback = callback;

        }

        @Override
        public void onFailure(PSAuthenticationError error) {

            PSDomainAuthentication.ModifyCallback localCallback = getCallback();
            if (localCallback != null) {
                localCallback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {

            PSDomainAuthentication.ModifyCallback localCallback = getCallback();
            if (localCallback != null) {
                localCallback.onSuccess(credentials);
            }
        }
    }


    public static class Constants {

        /**
         * Arrays.asList gives a fixed-size list. These types are compared at login to decide
         * whether the platform must be called, and once set they cannot be overwritten through
         * modify.
         */
        public static final List<PSUserIdentityType> hardUserIdentityTypes = Arrays.asList(PSUserIdentityType.AppleID,
                PSUserIdentityType.FacebookID,
                PSUserIdentityType.GoogleID,
                PSUserIdentityType.JalriRiaGuestID,
                PSUserIdentityType.PlayerID,
                PSUserIdentityType.PSUserIdentityTypeJalriria);

        public static final String EVENT_RETAINED_D1 = "retained_d1";
        public static final String EVENT_RETAINED_D3 = "retained_d3";
        public static final String EVENT_RETAINED_D7 = "retained_d7";
        public static final String EVENT_RETAINED_D14 = "retained_d14";
        public static final String EVENT_RETAINED_D30 = "retained_d30";
        public static final String EVENT_RETAINED_D60 = "retained_d60";
        /**
         * The merge event is published under this name.
         */
        public static final String EVENT_ACCOUNT_MERGE = "auth_modify";
        public static final String EVENT_LOGOUT = "logout";
        public static final String EVENT_LOGIN_TYPE = "login";
        /**
         * Prefix for the per-type login event, completed with the login type.
         */
        public static final String EVENT_LOGIN = "login_";
        public static final String EVENT_USER_STATE = "SDK User_state";
        public static final String EVENT_CUSTOMER_SUPPORT_PLAYERID = "SDK customer support playerid";
        public static final String EVENT_CUSTOMER_SUPPORT_SUPPORTCODE = "SDK customer support supportcode";
        public static final String EVENT_SDK_ACTIVATION = "SDK Activation";
        public static final String ATTRIBUTE_USER_CREATION_TIME = "user_creation_time";
        public static final String ATTRIBUTE_LOGIN_TYPE = "login_type";
        public static final String ATTRIBUTE_PS_GUEST_ID = "psguestid";
        public static final String ATTRIBUTE_CREATION_TIME = "creation_time";
        /**
         * Key in the on-disk store that links a login's type to the following logout event.
         */
        public static final String LOGIN_TYPE_KEY = "login_type_key";


        /**
         * Reported with code 1003 when the JWT logout request fails.
         */
        public static final String LOGOUT_JWT_ERROR = "No user is currently logged in with JWT, please login using JWT" +
                " with a valid user before trying to access the modify functionality.";
    }

}
