/*
 * Adds activation to the public login calls. One call starts activation with the options and two
 * listeners, and boolean getters report the activation state.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;

/**
 * Authentication domain as the SDK holds it: activation and its state beside the login calls.
 */
public interface PSDomainLogicAuthentication extends PSDomainAuthentication {

    void activateWithOptionsAndStateListener(PSActivationOptions activationOptions, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener);

    boolean getActivationState();

    /**
     * A public setter sits beside getActivationState, so code outside activation can change the
     * flag.
     */
    void setActivationState(boolean state);

    boolean isActivationInProgress();

    boolean wasInitialized();

    PSUserIdentityCredentials getUserCredentials();
}
