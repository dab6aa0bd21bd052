/*
 * Serves as the process-wide entry point of the SDK. internalInstance builds one instance lazily
 * from a Context and passes it to PSPlaylinkComponentsInjector.injectComponents before publishing
 * it, and getInstance then returns that instance. The instance holds every domain logic, service
 * and module object. Activation points the network and BI services at the chosen environment,
 * stores one copy of the options and hands another to the authentication logic, whose
 * wasInitialized result then gates many of the public getters. Each public getDomain call returns
 * the injected domain logic, looks up an optional linked feature by type, or creates a new stub
 * when the SDK is not initialized or the feature is missing.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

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
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.exceptions.PSException;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.stubs.StubAds;
import com.jalriria.playlinksdk.stubs.StubAdvertisement;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomer;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubECommerce;
import com.jalriria.playlinksdk.stubs.StubGaming;
import com.jalriria.playlinksdk.stubs.StubIdentity;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubMyVIP;
import com.jalriria.playlinksdk.stubs.StubPackageManagement;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.stubs.StubRewards;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisement;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttribution;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthentication;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCoupon;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerce;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGaming;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentity;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitor;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIP;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotifications;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagement;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewards;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.ObjectUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 * Extends PSPlaylinkManagerCompact, which supplies the linked-feature map behind
 * getLinkedFeatures; the constructor is private, so internalInstance is the only place an instance
 * is created.
 */
public class PSPlaylinkManager extends PSPlaylinkManagerCompact {

    /// The singleton accessor
    public static volatile PSPlaylinkManager sInstance = null;
    /**
     * Tag for every Log call in this class, at both error and debug level.
     */
    public static final String TAG = "PlaylinkSDK";
    /**
     * Set by activateWithOptionsAndStateListener when activation goes ahead; it is null before
     * that and again after a Development reset, and in that state getLogLevel and getEnvironment
     * return the defaults.
     */
    public PSActivationOptions mOptions = null;

    /// The domain logic
    public PSDomainLogicAdvertisement mDomainLogicAdvertisement = null;
    /**
     * Unlike its neighbours it has no explicit null initializer, but Java starts it as null
     * anyway, so the field behaves the same.
     */
    public PSDomainLogicAttribution mDomainLogicAttribution;
    public PSDomainLogicAuthentication mDomainLogicAuthentication = null;
    public PSDomainLogicCustomer mDomainLogicCustomer = null;
    public PSDomainLogicGaming mDomainLogicGaming = null;
    public PSDomainLogicMyVIP mDomainLogicMyVIP = null;
    public PSDomainLogicECommerce mDomainLogicECommerce = null;
    public PSDomainLogicPackageManagement mDomainLogicPackageManagment;
    public PSDomainLogicRewards mDomainLogicRewards = null;
    public PSDomainLogicNotifications mDomainLogicNotifications = null;
    public PSDomainLogicAppInformation mDomainLogicAppInformation = null;
    public PSDomainLogicIdentity mDomainLogicIdentity = null;
    public PSDomainLogicCoupon mDomainLogicCoupon = null;
    public PSDomainLogicLifecycleMonitor mDomainLogicLifecycleMonitor = null;
    /**
     * Key under which activation stores the string from
     * DateUtilities.getISO8601StringFromTimestamp for the moment activation went ahead, in the
     * persistence service's in-memory key-value store.
     */
    public static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";

    /**
     * These services are assigned through the setters below; activation reads the network, BI and
     * persistence services, and reset reads the event bus and persistence services, so they must
     * be set before either runs.
     */
    public PSServiceBi mServiceBi;
    public PSNetworkCookieJar mServiceCookieJar;
    public PSServiceDeviceInformation mServiceDeviceInformation;
    public PSServiceEventBus mServiceEventBus;
    public PSNetworkService mServiceNetwork;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;

    /// The module
    public PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform = null;

    private PSPlaylinkManager() {
        super();
        // Starts the inherited linked-feature map empty, so each linked-feature lookup below falls
        // back to its stub until entries are added to it.
        mLinkedFeatures = new HashMap<PSFeatureType, PSFeature>();
    }

    // Static methods

    static public PSPlaylinkManager getInstance() {
        // Only reads the singleton and never creates it: if internalInstance has not run yet,
        // IllegalStateException is thrown. The lock is the same class monitor that
        // internalInstance holds while building, so a caller waiting here sees either no instance
        // or one whose components were already injected.
        synchronized (PSPlaylinkManager.class) {
            if (sInstance == null) {
                throw new IllegalStateException("PSPlaylinkManager is not initialized, Make sure PSPlaylinkInitProvider onCreate method is called");
            }
            return sInstance;
        }
    }

    /**
     * Returns the stored reference as is, which may be null before activation or after a
     * Development reset.
     */
    private PSActivationOptions getOptions() {
        return mOptions;
    }

    static public PSPlaylinkManager internalInstance(Context context) {
        // A null context returns null even when an instance already exists, so callers must handle
        // a null result at any point.
        if (context == null) {
            return null;
        }

        // Double-checked locking: the unlocked read relies on sInstance being volatile, and the
        // second check inside the lock stops two threads that both saw null from building two
        // instances. After the first build, later calls return the same instance and ignore their
        // context.
        if (sInstance == null) {
            synchronized (PSPlaylinkManager.class) {
                if (sInstance == null) {
                    // Published only once its components are in, so no thread sees it half built.
                    PSPlaylinkManager instance = new PSPlaylinkManager();
                    PSPlaylinkComponentsInjector.injectComponents(instance, context);
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Logs at error level on every null, and getLogLevel and getEnvironment call it before
     * checking wasInitialized, so each of their calls before activation logs an error even though
     * a default is returned.
     */
    private static boolean isObjectNotNull(Object object) {
        if (object != null) {
            return true;
        } else {
            Log.e(TAG, "PlaylinkSDK error, object value should not be null");
            return false;
        }
    }

    private void setActivationOptions(PSActivationOptions options) {
        mOptions = options;
    }

    /**
     * Fails fast through stateListener.onFailure when activation is already running or has
     * completed, so stateListener must be non-null on those paths; the attribution and deeplink
     * listeners are not touched then. Otherwise nothing is reported here: stateListener and
     * attributionListener go to the authentication logic, and the deeplink listener goes to the
     * content delivery module.
     */
    @Override
    public void activateWithOptionsAndStateListener(PSActivationOptions activationOptions,
                                                    PlayLinkSDK.ActivationStateListener stateListener,
                                                    PlayLinkSDK.AttributionListener attributionListener,
                                                    PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener) {

        // Checked before the activated flag, so a second call made while activation is running
        // gets the in-progress message rather than the already-activated one.
        if (getDomainLogicAuthentication().isActivationInProgress()) {
            Log.d(TAG, "Activation already in progress");
            stateListener.onFailure(new PSAuthenticationError("Activation already in progress", null));
            return;
        }
        if (getDomainLogicAuthentication().getActivationState()) {
            Log.d(TAG, "Playlink SDK already activated");
            stateListener.onFailure(new PSAuthenticationError("PlaylinkSDK already activated", null));
        } else {
            // ObjectUtilities.deepCopy is called twice: one result is stored through
            // setActivationOptions and the other is passed to authentication, while
            // activationOptions itself is used only as the deepCopy source and to read the
            // environment.
            PSActivationOptions options = (PSActivationOptions) ObjectUtilities.deepCopy(activationOptions);
            PSActivationOptions activateOptions = (PSActivationOptions) ObjectUtilities.deepCopy(activationOptions);
            // The environment is set on both the network and BI services before authentication is
            // started, so it is already in place when authentication runs.
            getServiceNetwork().setNetworkEnvironment(activationOptions.getEnvironment());
            getServiceBi().setNetworkEnvironment(activationOptions.getEnvironment());
            setActivationOptions(options);
            // Registered before authentication starts, and on the content delivery module rather
            // than the authentication logic.
            getModuleContentDeliveryPlatform().setDeeplinkResponseListener(deeplinkResponseListener);
            getDomainLogicAuthentication().activateWithOptionsAndStateListener(activateOptions, stateListener, attributionListener);
                try {
                    // Written after the authentication call returns; an UnsupportedObjectException
                    // from the store is printed and swallowed, so a failed write does not change
                    // the activation outcome or reach any listener.
                    getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(STARTUP_TIMESTAMP_KEY, DateUtilities.getISO8601StringFromTimestamp(new Date()));
                } catch (UnsupportedObjectException e) {
                   e.printStackTrace();
                }
        }

    }

    // PUBLIC FEATURES

    /// Get module advertising
    @NonNull
    @Override
    public PSDomainAdsModule getDomainAds() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {

            // Try to get ads module
            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();

            // A worked case: before activation wasInitialized is false and a new StubAds is
            // returned with nothing logged. After activation with no Ads entry the lookup gives
            // null, the message is logged at debug level and StubAds is returned. With an entry
            // whose getType is Ads, that object is cast and returned. Each fallback builds a new
            // stub, so state set on one stub does not carry over to later calls.
            PSFeature feature = features.get(PSFeatureType.Ads);

            // The PSException is thrown only to be caught a few lines down; its sole effect is the
            // debug log, after which control falls through to the stub.
            try {

                // If we succeeded, we return the underlying module
                if (feature != null && feature.getType() == PSFeatureType.Ads) {
                    return (PSDomainAdsModule) feature;
                } else {
                    throw new PSException("Linkable feature: Ads module is unavailable, " +
                            "please check that the system was connected correctly");
                }
            } catch (PSException exception) {
                String errorIssue = exception.getMessage();
                Log.d(TAG, errorIssue);
            }
        }

        // As a fallback, we return a stub
        return new StubAds();
    }

    @NonNull
    @Override
    public PSDomainAdvertisement getDomainAdvertisement() {
        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            // The injected advertisement logic is the same object on every initialized call;
            // before that, each call creates a new StubAdvertisement.
            return getDomainLogicAdvertisement();
        }
        // As a fallback, we return a stub
        return new StubAdvertisement();
    }

    @Override
    public PSLogLevel getLogLevel() {
        PSActivationOptions options = getOptions();
        // Both conditions must hold for the stored level to be used: with options present but
        // wasInitialized false, DEFAULT_LOG_LEVEL is returned.
        if (isObjectNotNull(options) && wasInitialized()) {
            return options.getLogLevel();
        } else
            return PSActivationOptions.DEFAULT_LOG_LEVEL;
    }

    @Override
    public PSEnvironment getEnvironment() {
        PSActivationOptions options = getOptions();
        // Same two-condition rule as getLogLevel, falling back to DEFAULT_ENVIRONMENT, and reset
        // takes its decision from this result.
        if (isObjectNotNull(options) && wasInitialized()) {
            return options.getEnvironment();
        } else
            return PSActivationOptions.DEFAULT_ENVIRONMENT;
    }

    @Override
    public String getLibraryVersion() {
        return "1.2.0.1027";
    }

    @Override
    public PSDomainMaxMediationModule getDomainMaxMediation() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {

            Log.d(TAG, "getDomainMaxMediation playlink manager was initialized true: " );

            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();

            // Same guarded lookup as getDomainAds, keyed by PSFeatureType.MaxMediation with
            // StubMaxMediation as the fallback; on each initialized call a debug line is logged
            // before the lookup.
            PSFeature feature = features.get(PSFeatureType.MaxMediation);

            try {

                // If we succeeded, we return the underlying module
                if (feature != null && feature.getType() == PSFeatureType.MaxMediation) {
                    return (PSDomainMaxMediationModule) feature;
                } else {
                    throw new PSException("Linkable feature: Max Mediation is unavailable, " +
                            "please check that the system was connected correctly");
                }
            } catch (PSException exception) {
                String errorIssue = exception.getMessage();
                Log.d(TAG, errorIssue);
            }
        }

        // As a fallback, we return a stub
        return new StubMaxMediation();
    }

    @Override
    public PSDomainCrossPromoModule getDomainCrossPromo() {
        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {

            Log.d(TAG, "getDomainCrossPromo playlink manager was initialized true: ");

            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();

            // Same guarded lookup again, keyed by PSFeatureType.CrossPromo with StubCrossPromo as
            // the fallback.
            PSFeature feature = features.get(PSFeatureType.CrossPromo);

            try {

                // If we succeeded, we return the underlying module
                if (feature != null && feature.getType() == PSFeatureType.CrossPromo) {
                    return (PSDomainCrossPromoModule) feature;
                } else {
                    throw new PSException("Linkable feature: Cross promo is unavailable, " +
                            "please check that the system was connected correctly");
                }
            } catch (PSException exception) {
                String errorIssue = exception.getMessage();
                Log.d(TAG, errorIssue);
            }
        }

        // As a fallback, we return a stub
        return new StubCrossPromo();
    }

    @NonNull
    @Override
    public PSDomainAuthentication getDomainAuthentication() {
        // Returned without a wasInitialized check or a stub; this is the object whose state
        // wasInitialized reports.
        return getDomainLogicAuthentication();
    }

    @NonNull
    @Override
    public PSDomainCustomer getDomainCustomer() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            // On the uninitialized path the stub still receives the real customer logic object,
            // whereas the other stubs in this class are created with no arguments.
            return getDomainLogicCustomer();
        }

        // As a fallback, we return a stub
        return new StubCustomer(getDomainLogicCustomer());
    }

    @NonNull
    @Override
    public PSDomainCustomerSupport getDomainCustomerSupport() {

        // Try to get customer support module
        HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();

        // Unlike the other linked-feature lookups there is no wasInitialized check, so a linked
        // customer support module is returned even before activation; StubCustomerSupport comes
        // back only when the entry is missing or reports another type.
        PSFeature feature = features.get(PSFeatureType.CustomerSupport);

        try {

            // If we succeeded, we return the underlying module
            if (feature != null && feature.getType() == PSFeatureType.CustomerSupport) {
                return (PSDomainCustomerSupport) feature;
            } else {
                throw new PSException("Linkable feature: Customer support is unavailable, " +
                        "please check that the system was connected correctly");
            }
        } catch (PSException exception) {
            String errorIssue = exception.getMessage();
            Log.d(TAG, errorIssue);
        }

        // As a fallback, we return a stub
        return new StubCustomerSupport();
    }

    @NonNull
    @Override
    public PSDomainPayments getDomainPayments() {

        if (wasInitialized()) {

            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();

            // Same guarded lookup as getDomainAds, keyed by PSFeatureType.Payments with
            // StubPayments as the fallback.
            PSFeature feature = features.get(PSFeatureType.Payments);

            try {

                // If we succeeded, we return the underlying module
                if (feature != null && feature.getType() == PSFeatureType.Payments) {
                    return (PSDomainPayments) feature;
                } else {
                    throw new PSException("Linkable feature: Payments is unavailable, " +
                            "please check that the system was connected correctly");
                }
            } catch (PSException exception) {
                String errorIssue = exception.getMessage();
                Log.d(TAG, errorIssue);
            }
        }

        // As a fallback, we return a stub
        return new StubPayments();
    }

    @NonNull
    @Override
    public PSDomainGaming getDomainGaming() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            // As with the other injected domain logic getters, the same instance is shared across
            // initialized calls, while the stub path builds a new object each time.
            return getDomainLogicGaming();
        }

        // As a fallback, we return a stub
        return new StubGaming();
    }

    @NonNull
    @Override
    public PSDomainMyVIP getDomainMyVIP() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            return getDomainLogicMyVIP();
        }

        // As a fallback, we return a stub
        return new StubMyVIP();
    }

    @NonNull
    @Override
    public PSDomainECommerce getDomainECommerce() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            return getDomainLogicECommerce();
        }

        // As a fallback, we return a stub
        return new StubECommerce();
    }

    @NonNull
    @Override
    public PSDomainPackageManagement getDomainPackageManagment() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            // Names here keep the spelling Managment, which the getter, setter and field all
            // share.
            return getDomainLogicPackageManagment();
        }

        // As a fallback, we return a stub
        return new StubPackageManagement();
    }

    @NonNull
    @Override
    public PSDomainRewards getDomainRewards() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            return getDomainLogicRewards();
        }

        // As a fallback, we return a stub
        return new StubRewards();
    }

    @NonNull
    @Override
    public PSDomainNotifications getDomainNotifications() {
        // No initialization check and no stub: the injected notifications logic is returned in
        // every state.
        return getDomainLogicNotifications();
    }

    @NonNull
    @Override
    public PSDomainLogicAppInformation getDomainAppInformation() {
        // Reads the field directly; both installation listener methods below go through this
        // object, so it must be set before either is called.
        return mDomainLogicAppInformation;
    }

    @NonNull
    @Override
    public PlayLinkSDK.InstallationListener getInstallationListener() {
        // The manager does not store the installation listener itself; it is read from and written
        // to the app information logic.
        return getDomainAppInformation().getAppInformationListener();
    }

    @Override
    public void setInstallationListener(PlayLinkSDK.InstallationListener listener) {
        getDomainAppInformation().setAppInformationListener(listener);
    }

    @NonNull
    @Override
    public PSDomainIdentity getDomainIdentity() {

        // If we were not initialized, we cannot get the feature
        if (wasInitialized()) {
            return getDomainLogicIdentity();
        }

        // As a fallback, we return a stub
        return new StubIdentity();
    }

    @NonNull
    @Override
    public PSDomainAttribution getDomainAttribution() {

        // Like notifications, attribution is returned without an initialization check or a stub.
        return getDomainLogicAttribution();
    }

    @Override
    public void requestAdvertisingIdentifierUpdate() {
    }

    @NonNull
    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        // Credentials come straight from the authentication logic, again without an initialization
        // check.
        return getDomainLogicAuthentication().getUserCredentials();
    }

    @Override
    public void postLifeCycleOnResumeEvent() {

    }

    @NonNull
    @Override
    public PSDomainCoupon getDomainCoupon() {
        return getDomainLogicCoupon();
    }

    @NonNull
    @Override
    public PSDomainLifecycleMonitor getDomainLifecycleMonitor() {
        return getDomainLogicLifecycleMonitor();
    }

    @Override
    public void postLifeCycleOnPauseEvent() {
        // On pause the content delivery module is asked to upload if it can; the call is made
        // whether or not the SDK was initialized.
        getModuleContentDeliveryPlatform().forceUploadIfPossible();
    }

    @Override
    public boolean wasInitialized() {

        // Return whether or not the domain layer was initialized
        return getDomainLogicAuthentication().wasInitialized();
    }

    /**
     * Only the Development environment is cleared. Since getEnvironment falls back to
     * DEFAULT_ENVIRONMENT when options are missing or not initialized, whether reset does anything
     * then depends on that default. Options are cleared first, so later getLogLevel and
     * getEnvironment calls return the defaults. Authentication is marked as not activated, so the
     * SDK can be activated again.
     */
    @Override
    public void reset() {
        PSEnvironment environment = getEnvironment();
        if (environment == PSEnvironment.Development) {
            setActivationOptions(null);
            getModuleContentDeliveryPlatform().reset();
            // Only the activated flag is changed here; this method does not touch the in-progress
            // flag that activation checks first.
            getDomainLogicAuthentication().setActivationState(false);
            getServiceEventBus().reset();
            // Clearing the stores is the last step, so an exception from an earlier reset call
            // leaves the stored data in place.
            getServicePersistence().clearAllStores();
        }
    }

    // INTERNAL FEATURES
    public PSDomainLogicAdvertisement getDomainLogicAdvertisement() {
        // Each getter and setter from here on only reads or assigns its field, with no locking;
        // @NonNull on a parameter is an annotation and does not check for null at run time.
        return mDomainLogicAdvertisement;
    }

    public void setDomainLogicAdvertisement(@NonNull PSDomainLogicAdvertisement domainLogicAdvertisement) {
        mDomainLogicAdvertisement = domainLogicAdvertisement;
    }

    public PSDomainLogicAttribution getDomainLogicAttribution() {
        return mDomainLogicAttribution;
    }

    public void setDomainLogicAttribution(@NonNull PSDomainLogicAttribution domainLogicAttribution) {
        mDomainLogicAttribution = domainLogicAttribution;
    }

    public PSDomainLogicAuthentication getDomainLogicAuthentication() {
        return mDomainLogicAuthentication;
    }

    public void setDomainLogicAuthentication(@NonNull PSDomainLogicAuthentication domainLogicAuthentication) {
        mDomainLogicAuthentication = domainLogicAuthentication;
    }

    public PSDomainLogicCustomer getDomainLogicCustomer() {
        return mDomainLogicCustomer;
    }

    public void setDomainLogicCustomer(@NonNull PSDomainLogicCustomer domainLogicCustomer) {
        mDomainLogicCustomer = domainLogicCustomer;
    }

    public PSDomainLogicGaming getDomainLogicGaming() {
        return mDomainLogicGaming;
    }

    public PSDomainLogicPackageManagement getDomainLogicPackageManagment() {
        return mDomainLogicPackageManagment;
    }

    public void setDomainLogicPackageManagment(@NonNull PSDomainLogicPackageManagement domainLogicPackageManagment) {
        mDomainLogicPackageManagment = domainLogicPackageManagment;
    }

    public void setDomainLogicGaming(@NonNull PSDomainLogicGaming domainLogicGaming) {
        mDomainLogicGaming = domainLogicGaming;
    }

    public PSDomainLogicECommerce getDomainLogicECommerce() {
        return mDomainLogicECommerce;
    }

    public void setDomainLogicECommerce(@NonNull PSDomainLogicECommerce domainLogicECommerce) {
        mDomainLogicECommerce = domainLogicECommerce;
    }

    public PSDomainLogicMyVIP getDomainLogicMyVIP() {
        return mDomainLogicMyVIP;
    }

    public void setDomainLogicMyVIP(@NonNull PSDomainLogicMyVIP domainLogicMyVIP) {
        mDomainLogicMyVIP = domainLogicMyVIP;
    }

    public PSDomainLogicRewards getDomainLogicRewards() {
        return mDomainLogicRewards;
    }

    public void setDomainLogicRewards(@NonNull PSDomainLogicRewards domainLogicRewards) {
        mDomainLogicRewards = domainLogicRewards;
    }

    public PSDomainLogicNotifications getDomainLogicNotifications() {
        return mDomainLogicNotifications;
    }

    public void setDomainLogicNotifications(@NonNull PSDomainLogicNotifications domainLogicNotifications) {
        mDomainLogicNotifications = domainLogicNotifications;
    }

    public void setDomainLogicAppInformation(PSDomainLogicAppInformation domainLogicAppInformation) {
        // Its parameter carries no @NonNull, unlike the other setters, while
        // getDomainAppInformation is marked @NonNull and returns this field directly.
        mDomainLogicAppInformation = domainLogicAppInformation;
    }

    public PSServiceUser getServiceUser() {
        // Nothing else in this class reads mServiceUser; it is reached only through this getter.
        return mServiceUser;
    }

    public void setServiceUser(@NonNull PSServiceUser serviceUser) {
        mServiceUser = serviceUser;
    }

    public PSDomainLogicIdentity getDomainLogicIdentity() {
        return mDomainLogicIdentity;
    }

    public void setDomainLogicIdentity(@NonNull PSDomainLogicIdentity domainLogicIdentity) {
        mDomainLogicIdentity = domainLogicIdentity;
    }

    public PSDomainLogicCoupon getDomainLogicCoupon() {
        return mDomainLogicCoupon;
    }

    public void setDomainLogicCoupon(@NonNull PSDomainLogicCoupon domainLogicCoupon) {
        mDomainLogicCoupon = domainLogicCoupon;
    }

    public PSDomainLogicLifecycleMonitor getDomainLogicLifecycleMonitor() {
        return mDomainLogicLifecycleMonitor;
    }

    public void setDomainLogicLifecycleMonitor(@NonNull PSDomainLogicLifecycleMonitor domainLogicLifecycleMonitor) {
        mDomainLogicLifecycleMonitor = domainLogicLifecycleMonitor;
    }

    /// Methods to Get and set module

    public PSModuleContentDeliveryPlatform getModuleContentDeliveryPlatform() {
        // Activation, pause handling and reset all call into this module, so it must be set before
        // any of them runs.
        return mModuleContentDeliveryPlatform;
    }

    public void setModuleContentDeliveryPlatform(@NonNull PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform) {
        mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
    }

    /// Methods to Get and set services

    public PSServiceBi getServiceBi() {
        // Activation sets the network environment on this service as well as on the network
        // service.
        return mServiceBi;
    }

    public void setServiceBi(@NonNull PSServiceBi serviceBi) {
        mServiceBi = serviceBi;
    }

    public PSNetworkCookieJar getServiceCookieJar() {
        // Not read anywhere else in this class.
        return mServiceCookieJar;
    }

    public void setServiceCookieJar(@NonNull PSNetworkCookieJar serviceCookieJar) {
        mServiceCookieJar = serviceCookieJar;
    }

    public PSServiceDeviceInformation getServiceDeviceInformation() {
        return mServiceDeviceInformation;
    }

    public void setServiceDeviceInformation(@NonNull PSServiceDeviceInformation serviceDeviceInformation) {
        mServiceDeviceInformation = serviceDeviceInformation;
    }

    public PSServiceEventBus getServiceEventBus() {
        // Reset clears it only when the environment is Development.
        return mServiceEventBus;
    }

    public void setServiceEventBus(@NonNull PSServiceEventBus serviceEventBus) {
        mServiceEventBus = serviceEventBus;
    }

    public PSNetworkService getServiceNetwork() {
        return mServiceNetwork;
    }

    public void setServiceNetwork(@NonNull PSNetworkService serviceNetwork) {
        mServiceNetwork = serviceNetwork;
    }

    public PSServicePersistence getServicePersistence() {
        // Activation writes the startup timestamp to its in-memory store, and a Development reset
        // clears all its stores.
        return mServicePersistence;
    }

    public void setServicePersistence(@NonNull PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

}
