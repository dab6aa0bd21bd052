package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

/**
 * Unity entry point of the PlayLink SDK.
 * PlayLink brings together the following domains:
 * * Identification
 * * Authentication
 * * Attribution
 * * Rewards
 * * Ads
 * * E-commerce
 * * Customer Support
 */
@SuppressWarnings("unused")
public class PlayLinkUnityProxy
{
	private static final String TAG = "PlayLinkUnityProxy";

	//region domains:
	/**
	 * Authentication domain is resposible to verify the integrity of the connected user.
	 */
	private static final PlayLinkUnityProxyAuthentication 		mProxyAuthenticationDomain 		= new PlayLinkUnityProxyAuthentication();

	/**
	 * Advertising domain is resposible for handling data and external actions on interstitial and banner ads.
	 */
	private static final PlayLinkUnityProxyAdvertisement 		mProxyAdvertisementDomain		= new PlayLinkUnityProxyAdvertisement();

	/**
	 * Attribution domain is resposbile for matching states and events to a marketing campaign so that developers can analyze specific marketing events.
	 */
	private static final PlayLinkUnityProxyAttribution 			mProxyAttributionDomain 		= new PlayLinkUnityProxyAttribution();

	/**
	 * Rewards domain is resposable to offer rewarding methods and calls.
	 */
	private static final PlayLinkUnityProxyRewards 				mProxyRewardsDomain				= new PlayLinkUnityProxyRewards();

	/**
	 * Coupon domain.
	 */
	private static final PlayLinkUnityProxyCoupon 				mProxyCouponDomain 				= new PlayLinkUnityProxyCoupon();

	/**
	 * MyVIP domain.
	 */
	private static final PlayLinkUnityProxyMyVip 				mProxyMyVipDomain 				= new PlayLinkUnityProxyMyVip();


	/**
	 * Customer domain is resposible for hanling a user's account information.
	 */
	private static final PlayLinkUnityProxyCustomer 			mProxyCustomerDomain 			= new PlayLinkUnityProxyCustomer();

	/**
	 * eCommerce domain.
	 */
	private static final PlayLinkUnityProxyECommerce 			mProxyECommerceDomain 			= new PlayLinkUnityProxyECommerce();

	/**
	 * Identity domain is resposible for holding information on the connected user.
	 */
	private static final PlayLinkUnityProxyIdentity 			mProxyIdentityDomain 			= new PlayLinkUnityProxyIdentity();

	/**
	 * Notifications domain.
	 */
	private static final PlayLinkUnityProxyNotifications 		mProxyNotificationsDomain 		= new PlayLinkUnityProxyNotifications();

	private static final PlayLinkUnityProxyGaming 				mProxyGamingDomain 				= new PlayLinkUnityProxyGaming();

	/**
	 * Package Management domain.
	 */
	private static final PlayLinkUnityProxyPackageManagement	mPackageManagement				= new PlayLinkUnityProxyPackageManagement();

	/**
	 * Customer Support domain.
	 */
	private static PSDomainCustomerSupport					mProxyCustomerSupport;

	/**
	 * Payments domain.
	 */
	private static PSDomainPayments							mProxyPayments;

	/**
	 * Cross Promo domain.
	 */
	private static PSDomainCrossPromoModule					mProxyCrossPromo;


	/**
	 * Max Mediation domain.
	 */
	private static PSDomainMaxMediationModule				mProxyMaxMediation;

	//endregion domains declarations


	/** Uses the optional module implementations when present, otherwise stubs. */
	static {

		// Runs once, the first time the class is used. Classes are found by their full name as a
		// string, so moving or renaming one of these proxy classes quietly switches to the stub. A
		// found class that does not implement the cast type throws during class setup, which makes
		// the whole proxy class unusable.
		if(ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport"))

			mProxyCustomerSupport = (PSDomainCustomerSupport) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport");
		else
			mProxyCustomerSupport = new StubCustomerSupport();


		// Payments follows the same lookup, with a stub as the fallback.
		if (ReflectionUtilities.isClassAvailable(	"com.jalriria.playlinksdk.PlayLinkUnityProxyPayments"))

			mProxyPayments = (PSDomainPayments)	ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyPayments");
		else
			mProxyPayments = new StubPayments();

		// Cross promo follows the same lookup, with a stub as the fallback.
		if (ReflectionUtilities.isClassAvailable(	"com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo"))

			mProxyCrossPromo = (PSDomainCrossPromoModule)	ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo");
		else
			mProxyCrossPromo = new StubCrossPromo();

		// Max mediation follows the same lookup, with a stub as the fallback.
		if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation"))

			mProxyMaxMediation = (PSDomainMaxMediationModule) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation");
		else
			mProxyMaxMediation = new StubMaxMediation();

	}

	public static String getVersion () {
		return PlayLinkSDK.getVersion();
	}

	/**
	 * Unity receives the credentials as one encoded string, produced by Converters.
	 */
	public static String getCurrentUserCredentials () {
		return	Converters.encodeUserIdentityCredentials(PlayLinkSDK.getCurrentUserCredentials());
	}

	/**
	 * Unity gets the enum's numeric value, so the values on both sides must match. A null
	 * environment would throw here.
	 */
	public static int getEnvironment () {
		return 	PlayLinkSDK.getEnvironment().value;
	}

	/**
	 * The log level is returned as its numeric value, on the same terms as the environment.
	 */
	public static int getLogLevel () {
		return 	PlayLinkSDK.getLogLevel().value;
	}

	public static boolean isInitialized () {
		return 	PlayLinkSDK.isInitialized();
	}

	public static void postLifeCycleOnPauseEvent () {
		 PlayLinkSDK.postLifeCycleOnPauseEvent();
	}

	public static void postLifeCycleOnResumeEvent () {
		 PlayLinkSDK.postLifeCycleOnResumeEvent();
	}

	public static void requestAdvertisingIdentifierUpdate () {
		 PlayLinkSDK.requestAdvertisingIdentifierUpdate();
	}

	/**
	 * The options come in as a String rather than PSActivationOptions. Turning them into options
	 * is left to PlayLinkUnityProxyActivator.
	 */
	public static void activateWithOptionsAndStateListener (	String pOptions,
																InstallationListener pInstallationListener,
																ActivationStateListener pStateListener,
																AttributionListener pAttributionListener,
																DeepLinkResponseListener pDeeplinkFallbackListener) {
		// The activator takes the state listener before the installation listener, which is the
		// reverse of this method's order.
		PlayLinkUnityProxyActivator.activateFromUnity(	pOptions,
														pStateListener,
														pInstallationListener,
														pAttributionListener,
														pDeeplinkFallbackListener);
	}

	/**
	 * No options are passed here. The activator works from settings it has stored itself.
	 */
	public static void activateWithStoredSettings () {
		PlayLinkUnityProxyActivator.activateFromNative();
	}

	/**
	 * Hands activation events the activator has stored to the listeners, so events that happened
	 * before Unity was listening are not lost.
	 */
	public static void pullStoredActivationEvents ()
	{
		PlayLinkUnityProxyActivator.triggerStoredActivationEvents();
	}

	public static void reset () {
		PlayLinkSDK.reset();
	}

	/**
	 * Advertising domain is resposible for handling data and external actions on interstitial and banner ads.
	 */
	public static PlayLinkUnityProxyAdvertisement 		ads() 			{return mProxyAdvertisementDomain;}

	/**
	 * Attribution domain is resposbile for matching states and events to a marketing campaign so that developers can analyze specific marketing events.
	 */
	public static PlayLinkUnityProxyAttribution 		attribution()	{return mProxyAttributionDomain;}

	/**
	 * Authentication domain is resposible to verify the integrity of the connected user.
	 */
	public static PlayLinkUnityProxyAuthentication 		auth()			{return mProxyAuthenticationDomain;}

	/**
	 * Coupon domain.
	 */
	public static PlayLinkUnityProxyCoupon 				coupon()		{return mProxyCouponDomain;}

	/**
	 * Customer domain is resposible for hanling a user's account information.
	 */
	public static PlayLinkUnityProxyCustomer 			customer()		{return mProxyCustomerDomain;}

	/**
	 * eCommerce domain.
	 */
	public static PlayLinkUnityProxyECommerce 			eCommerce()		{return mProxyECommerceDomain;}

	/**
	 * Identity domain is resposible for holding information on the connected user.
	 */
	public static PlayLinkUnityProxyIdentity 			identity()		{return mProxyIdentityDomain;}

	/**
	 * Notifications domain.
	 */
	public static PlayLinkUnityProxyNotifications 		notifications()	{return mProxyNotificationsDomain;}

	public static PlayLinkUnityProxyGaming				game(){return mProxyGamingDomain;}

	public static PlayLinkUnityProxyMyVip				myVIP(){return mProxyMyVipDomain;}


	/**
	 * Rewards domain is resposable to offer rewarding methods and calls.
	 */
	public static PlayLinkUnityProxyRewards 			rewards()		{return mProxyRewardsDomain;}

	/**
	 * Package Management domain.
	 */
	public static PlayLinkUnityProxyPackageManagement 	packageManagement()	{return mPackageManagement;}

	/**
	 * Customer Support domain; a stub if the module is not added to the project.
	 */
	public static PSDomainCustomerSupport customerSupport() { return mProxyCustomerSupport; }

	/**
	 * Payments domain; a stub if the module is not added to the project.
	 */
	public static PSDomainPayments payments() { return mProxyPayments; }

	/**
	 * Cross Promo domain; a stub if the module is not added to the project.
	 */
	public static PSDomainCrossPromoModule crossPromo() { return mProxyCrossPromo; }

	/**
	 * Max Mediation domain; a stub if the module is not added to the project.
	 */
	public static PSDomainMaxMediationModule maxMediation() { return mProxyMaxMediation; }

	//region interfaces:
	public interface InstallationListener
	{
		boolean isNewInstall();
		/**
		 * Uses a long instead of the Date used in PlayLinkSDK.InstallationListener.
		 */
		long newInstallDate();
	}

	public interface DeepLinkResponseListener {
		/**
		 * Receives a single URL string, not the key/value map used by
		 * PlayLinkSDK.DeeplinkResponseListener.
		 */
		boolean onDeepLink (final String pUrl);
	}

	public interface AttributionListener
	{
		/**
		 * Results and errors cross to Unity as Strings, not as PSAttributionResult or
		 * PSAttributionError objects.
		 */
		void onSuccess (String pAttributionResult);
		void onFailure (String pAttributionError);
	}

	public interface ActivationStateListener
	{
		void onSuccess ();
		/**
		 * The error arrives as a String, not as a PSAuthenticationError.
		 */
		void onFailure (String pError);
	}
	//endregion interfaces
}
