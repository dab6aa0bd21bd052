/*
 * Defines the manager contract behind PlayLinkSDK's static facade. PlayLinkSDK keeps one instance
 * in sManager and passes each call on to it, so every domain accessor, activation, lifecycle event
 * and reset below is reached through that one object. The only concrete state is the
 * linked-feature map; all other behaviour comes from subclasses. PlayLinkSDK calls activation only
 * after checking that the options are not null, and when an installation listener is supplied it
 * sets that listener first.
 */
package com.jalriria.playlinksdk;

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
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;

import java.util.HashMap;

/**
 * Interface of the manager used by the SDK.
 */
public abstract class PSPlaylinkManagerCompact
{
	/**
	 * Public and not assigned here, so it stays null until a subclass or caller fills it. As a
	 * HashMap keyed by feature type it holds at most one feature per type, and a second put for
	 * the same type replaces the first.
	 */
	public HashMap<PSFeatureType, PSFeature> mLinkedFeatures;
	
	/**
	 * Get linked features.
	 * @return
	 * Returns the linked features.
	 */
	public HashMap<PSFeatureType, PSFeature> getLinkedFeatures() 
	{
		// Hands back the map object itself, so changes a caller makes are seen by the manager and
		// by every other caller; the result may be null.
		return mLinkedFeatures;
	}

	/**
	 * Activate with options and state listener.
	 * @param pOptions
	 * The configuration options.
	 * @param pStateListener
	 * The activation state listener.
	 * @param pAttributionListener
	 * The attribution listener.
	 * @param pDeeplinkFallbackListener
	 * The deeplink fallback listener.
	 */
	public abstract void activateWithOptionsAndStateListener(PSActivationOptions pOptions,
																PlayLinkSDK.ActivationStateListener pStateListener,
																PlayLinkSDK.AttributionListener pAttributionListener,
																PlayLinkSDK.DeeplinkResponseListener pDeeplinkFallbackListener);

	
	
	public abstract boolean wasInitialized();
	public abstract String getLibraryVersion();
	
	/**
	 * The Unity proxy reads the value field of this result, and of getLogLevel's, to pass plain
	 * ints across, so a null return throws there.
	 */
	public abstract PSEnvironment 	getEnvironment();
	/**
	 * PlayLinkSDK.activate calls this only with a non-null listener and before it starts
	 * activation, so an implementation can read the listener while activating.
	 */
	public abstract void				setInstallationListener(PlayLinkSDK.InstallationListener pInstallationListener);
	public abstract PlayLinkSDK.InstallationListener getInstallationListener();
	public abstract PSLogLevel 		getLogLevel();	

	/**
	 * The Unity proxy passes this result to Converters.encodeUserIdentityCredentials to turn it
	 * into a string.
	 */
	public abstract PSUserIdentityCredentials getUserCredentials();
	
	
//Playlink Domains
	public abstract PSDomainAdvertisement          	getDomainAdvertisement();
	public abstract PSDomainAttribution             	getDomainAttribution();
	public abstract PSDomainAuthentication       	getDomainAuthentication();
	public abstract PSDomainCoupon                	getDomainCoupon();
	public abstract PSDomainCustomer                 getDomainCustomer();
	public abstract PSDomainECommerce             	getDomainECommerce();
	public abstract PSDomainIdentity                 getDomainIdentity();
	public abstract PSDomainNotifications      		getDomainNotifications();
	public abstract PSDomainGaming        			getDomainGaming();
	/**
	 * PlayLinkSDK.getAppInstallationInformation dereferences this result with no null check, so
	 * returning null throws there.
	 */
	public abstract PSDomainLogicAppInformation			getDomainAppInformation();
	public abstract PSDomainMyVIP					getDomainMyVIP();
	public abstract PSDomainLifecycleMonitor			getDomainLifecycleMonitor();
	public abstract PSDomainRewards					getDomainRewards();
	/**
	 * PlayLinkSDK.packageManagment forwards here.
	 */
	public abstract PSDomainPackageManagement		getDomainPackageManagment();
	
	
//Playlinks Chain Modules
	public abstract PSDomainAdsModule 				getDomainAds(); // Essentially Rewarded Ads domain
	
//Addons
	public abstract PSDomainCrossPromoModule 	getDomainCrossPromo();
	public abstract PSDomainMaxMediationModule 	getDomainMaxMediation();
	public abstract PSDomainCustomerSupport 		getDomainCustomerSupport();
	public abstract PSDomainPayments 			getDomainPayments();

	/**
	 * PlayLinkSDK and the Unity proxy forward their calls to these four methods here unchanged.
	 */
	public abstract void		requestAdvertisingIdentifierUpdate();
	public abstract void 	postLifeCycleOnPauseEvent();
	public abstract void		postLifeCycleOnResumeEvent();
	public abstract void		reset();
}
