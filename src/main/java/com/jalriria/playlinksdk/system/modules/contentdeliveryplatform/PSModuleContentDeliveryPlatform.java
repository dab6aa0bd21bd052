/*
 * Contract for the platform module that the rest of the SDK talks to. It covers activation with
 * state and attribution listeners, the user's login, identity change and logout, push registration
 * and notification reporting, and attribution identifiers. Because it extends the event bus
 * delegate, the same object also supplies the storage user id the bus uses to keep each user's
 * event limitations apart.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.user.PSCDPUser;

/**
 * The content delivery platform: activation, user identity, analytics, push and attribution. It is
 * also the event bus's delegate, which keys stored events by the platform's user.
 */
public interface PSModuleContentDeliveryPlatform extends PSServiceEventBus.PSEventBusServiceDelegate {
	String getVersion();
	PSUserIdentityCredentials getUserCredentials();
	void forceUploadIfPossible();
	boolean isActive();
	void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener callback);
	void activateWithOptionsAndStateListener(PSActivationOptions options, PlayLinkSDK.ActivationStateListener listener, PlayLinkSDK.AttributionListener attributionListener);
	boolean isInitialized();
	PSCDPUser getCurrentUser();
	/**
	 * Login, identity change and logout report their outcome through PSDomainAuthentication
	 * callbacks rather than return values, so results arrive whenever the implementation invokes
	 * them.
	 */
	void loginWithUserCredential(PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback callback);
	void modifyUserIdentity(PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback callback);
	void logout(PSDomainAuthentication.LogoutCallback callBack);
	void reset();
	/**
	 * Two overloads: one takes a token supplied by the caller, the other takes only the sender id.
	 */
	void activatePushNotifications(String senderId, String token);
	void activatePushNotifications(String senderId);
	void deactivatePushNotifications();
	void notificationPresented(Intent intent);
	void notificationReceived(Intent intent);
	String attributionNetworkID();
	String attributionDeviceIdentifier();
}
