package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;
import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.api.PSDomainAttribution;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainMyVIP;
import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.api.PSDomainRewards;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;

import java.util.Date;
import java.util.HashMap;

/**
 * PlayLink SDK entry point.
 * PlayLink brings together the following domains:<p>
 *     * Identification<p>
 *     * Authentication<p>
 *     * Attribution<p>
 *     * Rewards<p>
 *     * Ads<p>
 *     * E-commerce<p>
 *     * Customer Support<p>
 */

@SuppressWarnings("unused")
public class PlayLinkSDK
{	
	private static final String TAG = "PlayLinkSDK";
	/**
	 * Assigned once, when the class loads. Every static method in this class forwards to it with
	 * no null check. It is public and not final, so reassigning it redirects every later call.
	 */
	public static PSPlaylinkManagerCompact     sManager 							= PSPlaylinkManager.getInstance();

	/**
	 * Only static members are meant to be used, so no instance can be created.
	 */
	private PlayLinkSDK() {}

	//region manager API


	//region domains:
	/**
	 * Authentication domain is responsible to verify the integrity of the connected user.
	 */
	public static PSDomainAuthentication 		auth()							{return sManager.getDomainAuthentication();}

	/**
	 * Advertising domain is responsible for handling data and external actions on interstitial and banner ads.
	 */
	public static PSDomainAdvertisement 		ads() 							{return sManager.getDomainAdvertisement();}

	/**
	 * Attribution domain is responsbile for matching states and events to a marketing campaign so that developers can analyze specific marketing events.
	 */
	public static PSDomainAttribution 			attribution()					{return sManager.getDomainAttribution();}

	/**
	 * Coupon domain.
	 */
	public static PSDomainCoupon 				coupon()						{return sManager.getDomainCoupon();}

	/**
	 * Customer domain is responsible for handling a user's account information.
	 */
	public static PSDomainCustomer 				customer()						{return sManager.getDomainCustomer();}

	/**
	 * eCommerce domain.
	 */
	public static PSDomainECommerce 			eCommerce() 					{return sManager.getDomainECommerce();}

	/**
	 * Identity domain is responsible for holding information on the connected user.
	 */
	public static PSDomainIdentity 				identity()						{return sManager.getDomainIdentity();}

	/**
	 * Notifications domain.
	 */
	public static PSDomainNotifications 		notifications()					{return sManager.getDomainNotifications();}

	/**
	 * Gaming domain events will be used for the loggin of gaming session states.
	 */
	public static PSDomainGaming 				game()							{return sManager.getDomainGaming();}

	/**
	 * Lifecycle monitor domain.
	 */
	public static PSDomainLifecycleMonitor 		lifecycleMonitor()				{return sManager.getDomainLifecycleMonitor();}

	/**
	 * Rewards domain is responsable to offer rewarding methods and calls.
	 */
	public static PSDomainRewards 				rewards()						{return sManager.getDomainRewards();}


	/**
	 * MyVIP domain.
	 */
	public static PSDomainMyVIP 				myVIP()						{return sManager.getDomainMyVIP();}

	/**
	 * Rewarded ads domain.
	 */
	public static PSDomainAdsModule 			rewardedAds()					{return sManager.getDomainAds();}

	/**
	 * Package Management domain.
	 */
	public static PSDomainPackageManagement 	packageManagment()				{return sManager.getDomainPackageManagment();}


	/**
	 * These add-on accessors pass along whatever the manager returns, without a check.
	 */
	public static PSDomainCrossPromoModule		crossPromo ()					{return sManager.getDomainCrossPromo();}
	public static PSDomainMaxMediationModule	maxMediation ()					{return sManager.getDomainMaxMediation();}
	public static PSDomainCustomerSupport		customerSupport ()				{return sManager.getDomainCustomerSupport();}
	public static PSDomainPayments				payments ()						{return sManager.getDomainPayments();}

	//endregion domains


	/**
	 * Returns the installation information of the host application.
	 */
	public static PSAppInstallationInfo					getAppInstallationInformation()	{return sManager.getDomainAppInformation().getAppInstallationInformation();}

	/**
	 * Returns the version of the PlayLink SDK.
	 */
	public static String 								getVersion() 			{return sManager.getLibraryVersion();}

	/**
	 * Returns the current environment that PlayLink is activated under.
	 */
	public static PSEnvironment 						getEnvironment() 		{return sManager.getEnvironment();}

	/**
	 * Returns the InstallationListener if one was set.
	 */
	public static InstallationListener					getInstallationListener(){return sManager.getInstallationListener();}

	/**
	 * Returns the current logging level that PlayLink is activated under.
	 */
	public static PSLogLevel 							getLogLevel() 			{return sManager.getLogLevel();}

	/**
	 * Returns the current User Identity Credentials.
	 */
	public static PSUserIdentityCredentials				getCurrentUserCredentials(){return sManager.getUserCredentials();}

	/**
	 * Requests a client and/or advertising information update.
	 * No params required.
	 */
	public static void 									requestAdvertisingIdentifierUpdate()	{ sManager.requestAdvertisingIdentifierUpdate();}

	/**
	 * Activation flags whether PlayLink is activated or not.
	 */
	public static boolean 								isInitialized()								{ return sManager.wasInitialized();}


	/**
	 * Helper method that logs an error when the given object is null.
	 */
	private static boolean isObjectNotNull(Object pObject)
	{
		// Used both for the required options and for the optional listeners. Any null argument
		// logs the error below, even on a path that then goes on normally.
		if(pObject != null)
		{
			return true;
		}
		else
		{
			Log.e(TAG, TAG + " error, object value should not be null");
			return false;
		}
	}

	/**
	 * Reports when the host application is about to be paused.
	 */
	public static void postLifeCycleOnPauseEvent () { sManager.postLifeCycleOnPauseEvent(); }

	/**
	 * Reports when the host application is about to be resumed.
	 */
	public static void postLifeCycleOnResumeEvent () { sManager.postLifeCycleOnResumeEvent(); }
	//endregion

	/**
	 * Resets the SDK.
	 */
	public static void reset(){sManager.reset();}

	/**
	 * Replaces any listener set earlier. activate calls this only for a non-null listener.
	 */
	public static void setInstallationListener(InstallationListener pInstallationListener){sManager.setInstallationListener(pInstallationListener);}


	//region activation:
	/**
	 * Activates / Starts PlayLink with activation options and listener.
	 * @param pOptions							Can't be null.
	 * @param pAttributionListener				Attribution listener.
	 * @param pStateListener					Activation state listener.
	 * @param pDeeplinkFallbackListener			Deeplink listener.
	 */

	public static void activateWithOptionsAndStateListener(	PSActivationOptions pOptions,
															ActivationStateListener pStateListener,
															AttributionListener pAttributionListener,
															final DeeplinkResponseListener pDeeplinkFallbackListener)
	{
		// This overload passes no installation listener. activate therefore skips setting one, so
		// a listener set earlier stays in place.
		activate(pOptions, pStateListener, null, pAttributionListener, pDeeplinkFallbackListener);
	}
	public static void activateWithOptionsAndStateListener(	PSActivationOptions pOptions,
															InstallationListener pInstallationListener,
															ActivationStateListener pStateListener,
															AttributionListener pAttributionListener,
															final DeeplinkResponseListener pDeeplinkFallbackListener)
	{
		activate(pOptions, pStateListener, pInstallationListener, pAttributionListener, pDeeplinkFallbackListener);
	}

	/**
	 * Both public overloads end here. The only difference between them is whether an installation
	 * listener is passed.
	 */
	private static void activate(	PSActivationOptions pOptions,
									ActivationStateListener pStateListener,
									InstallationListener pInstallationListener,
									AttributionListener pAttributionListener,
									DeeplinkResponseListener pDeeplinkFallbackListener)
	{
		// Null options never reach the manager. Activation stops here and the failure goes to the
		// state listener instead.
		if(isObjectNotNull(pOptions))
		{
			// The installation listener is set before the manager is activated, so it is already
			// in place when activation runs.
			if(isObjectNotNull(pInstallationListener))
			{
				PlayLinkSDK.setInstallationListener(pInstallationListener);
			}
			sManager.activateWithOptionsAndStateListener(pOptions, pStateListener, pAttributionListener, pDeeplinkFallbackListener);
		}
		else if(isObjectNotNull(pStateListener))
		{
			// The failure is delivered at once, on the calling thread, before this method returns.
			PSAuthenticationError noOptionsPassedError = new PSAuthenticationError("Activation options shouldn't be null", 1002 );
			pStateListener.onFailure(noOptionsPassedError);
		}
	}
	//endregion

	//region interfaces:
	/** Listener that tells whether the current installation is new and its install date.
     */
	public interface InstallationListener
	{
		/**
		 * Checks if the current user is new user so the installation cna track it.
		 * @return
		 * The true boolean value or false if user is not new.
		 */
		boolean isNewInstall();
		/**
		 * This is the date of install.
		 */
		Date newInstallDate();
	}

	/**
	 * Interface for listening to deeplink responses.
	 */
	public interface DeeplinkResponseListener
	{
		/**
		 * A callback triggered with the received deeplink data.
		 * @param pDeeplinkData     The deeplink data.
		 */
		boolean launchReceivedDeeplink(HashMap<String, String> pDeeplinkData);
	}

	/**
	 * Attribution callback.
	 *
	 * Implement this interface to receive attribution data.
	 */
	public interface AttributionListener
	{
		/**
		 * @brief On Success.
		 * Attribution data success.
		 * @param pResult   PSAttributionResult object with attribution data.
		 */
		void onSuccess(PSAttributionResult pResult);

		/**
		 * @brief On Failure.
		 * Attribution failure result.
		 * @param pError    Error result object with code and description.
		 */
		void onFailure(PSAttributionError pError);
	}

	/**
	 * Authentication callback.
	 */
	public interface ActivationStateListener
	{
		/**
		 * @brief On Success.
		 * Successful authentication.
		 */
		void onSuccess();

		/**
		 * @brief On Failure.
		 * Failed authentication. User is not authenticated.
		 * @param pError	Error result object with code and description.
		 */
		void onFailure(PSAuthenticationError pError);
	}

	//endregion interfaces

}
