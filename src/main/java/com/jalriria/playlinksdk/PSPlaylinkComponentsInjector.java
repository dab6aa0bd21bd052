/*
 * Builds the PlayLink object graph by hand and hands it to a PSPlaylinkManager. Three key-value
 * stores feed the persistence service. The persistence, event bus, device information, cookie jar
 * and network services then feed the user and BI services, the content delivery module and finally
 * the domain logic objects. Each object is built from ones created earlier, so the statements
 * cannot be reordered freely. Every object is given to the manager through its setter, and only
 * then are optional feature modules looked up by class name, constructed reflectively and stored
 * in the manager's linked feature map, with absent or failing modules skipped.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformationImpl;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttributionImpl;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthenticationImpl;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerceImpl;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGamingImpl;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentityImpl;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitorImpl;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIPImpl;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotificationsImpl;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagementImpl;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewardsImpl;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatformImpl;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBiImpl;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Holds no state; each call to injectComponents builds a fresh set of components for the given
 * manager.
 */
public class PSPlaylinkComponentsInjector {

    /**
     * Instantiates all of the components necessary for operating Playlink features
     *
     * @param playlink playlink manager that will own the components them and provide access to them
     */
    public static void injectComponents(final PSPlaylinkManager playlink, final Context context) {
        // Most components receive the application context; only the lifecycle monitor and package
        // management objects below receive the context as passed in.
        final Context applicationContext = context.getApplicationContext();
        // Key Value Store
        final PSKeyValueStoreInMemory keyValueStoreInMemory = new PSKeyValueStoreInMemory();
        // Three separate stores, in memory, on disk and secure, which the persistence service
        // receives together.
        final PSKeyValueStoreOnDisk keyValueStoreOnDisk = new PSKeyValueStoreOnDisk(applicationContext);
        final PSKeyValueStoreSecure keyValueStoreSecure = new PSKeyValueStoreSecure(applicationContext);
        // Services
        final PSServicePersistenceImpl servicePersistence = new PSServicePersistenceImpl(applicationContext, keyValueStoreInMemory, keyValueStoreOnDisk, keyValueStoreSecure);
        // The event bus and the cookie jar share the one persistence service built just above.
        final PSServiceEventBusImpl serviceEventBus = new PSServiceEventBusImpl(applicationContext, servicePersistence);
        final PSServiceDeviceInformationImpl serviceDeviceInformation = new PSServiceDeviceInformationImpl(applicationContext);
        final PSNetworkCookieJar serviceCookieJar = new PSNetworkCookieJar(servicePersistence);
        // The network service depends on the cookie jar, and the user and BI services depend on
        // the network service, so these lines must stay in this order.
        final PSNetworkServiceImpl serviceNetwork = new PSNetworkServiceImpl(applicationContext, serviceCookieJar);
        final PSServiceUserImpl serviceUser = new PSServiceUserImpl(serviceNetwork, serviceEventBus);
        // This one BI service instance is shared by the advertisement, gaming, e-commerce,
        // authentication and coupon domain logic below.
        final PSServiceBiImpl serviceBi = new PSServiceBiImpl(serviceNetwork, serviceDeviceInformation, serviceEventBus, servicePersistence);
        // Modules
        final PSModuleContentDeliveryPlatformImpl moduleContentDeliveryPlatform = new PSModuleContentDeliveryPlatformImpl(applicationContext, serviceEventBus, serviceDeviceInformation, serviceNetwork);
        // Domain Logic
        final PSDomainLogicCustomerImpl domainLogicCustomer = new PSDomainLogicCustomerImpl(moduleContentDeliveryPlatform, serviceEventBus, servicePersistence, serviceDeviceInformation);
        // The MyVIP and rewards logic depend only on the event bus.
        final PSDomainLogicMyVIPImpl domainLogicMyVIP = new PSDomainLogicMyVIPImpl(serviceEventBus);
        final PSDomainLogicAdvertisementImpl domainLogicAdvertisement = new PSDomainLogicAdvertisementImpl(serviceEventBus, serviceUser, serviceBi);
        final PSDomainLogicRewardsImpl domainLogicRewards = new PSDomainLogicRewardsImpl(serviceEventBus);
        final PSDomainLogicGamingImpl domainLogicGaming = new PSDomainLogicGamingImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);
        final PSDomainLogicECommerceImpl domainLogicECommerce = new PSDomainLogicECommerceImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);
        // Authentication takes the most dependencies, including the customer domain logic, so it
        // has to follow that object.
        final PSDomainLogicAuthenticationImpl domainLogicAuthentication = new PSDomainLogicAuthenticationImpl(serviceEventBus, moduleContentDeliveryPlatform, domainLogicCustomer, servicePersistence, serviceNetwork, serviceUser, serviceDeviceInformation, serviceBi);
        final PSDomainLogicNotificationsImpl domainLogicNotifications = new PSDomainLogicNotificationsImpl(moduleContentDeliveryPlatform, serviceEventBus);
        final PSDomainLogicAppInformationImpl domainLogicAppInformation = new PSDomainLogicAppInformationImpl(servicePersistence, serviceEventBus);
        // Identity logic uses only the network and persistence services, not the event bus.
        final PSDomainLogicIdentityImpl domainLogicIdentity = new PSDomainLogicIdentityImpl(serviceNetwork, servicePersistence);
        final PSDomainLogicCouponImpl domainLogicCoupon = new PSDomainLogicCouponImpl(serviceNetwork, servicePersistence, serviceEventBus, serviceBi);
        final PSDomainLogicAttributionImpl domainLogicAttribution = new PSDomainLogicAttributionImpl(moduleContentDeliveryPlatform);
        // The only component handed the manager itself, which is why the manager has to exist
        // before injection starts.
        final PSDomainLogicLifecycleMonitorImpl domainLogicLifecycleMonitor = new PSDomainLogicLifecycleMonitorImpl(context, playlink);
        // Package management also takes the caller's context rather than the application context,
        // together with the network service.
        final PSDomainLogicPackageManagementImpl domainLogicPackageManagement = new PSDomainLogicPackageManagementImpl(context, serviceNetwork);
        // Inject into playlink component
        playlink.setServiceEventBus(serviceEventBus);
        playlink.setServiceDeviceInformation(serviceDeviceInformation);
        playlink.setServicePersistence(servicePersistence);
        playlink.setServiceCookieJar(serviceCookieJar);
        playlink.setServiceNetwork(serviceNetwork);
        playlink.setServiceBi(serviceBi);
        playlink.setServiceUser(serviceUser);
        playlink.setModuleContentDeliveryPlatform(moduleContentDeliveryPlatform);
        playlink.setDomainLogicCustomer(domainLogicCustomer);
        playlink.setDomainLogicAuthentication(domainLogicAuthentication);
        playlink.setDomainLogicGaming(domainLogicGaming);
        playlink.setDomainLogicAdvertisement(domainLogicAdvertisement);
        playlink.setDomainLogicMyVIP(domainLogicMyVIP);
        playlink.setDomainLogicRewards(domainLogicRewards);
        playlink.setDomainLogicECommerce(domainLogicECommerce);
        playlink.setDomainLogicNotifications(domainLogicNotifications);
        playlink.setDomainLogicAppInformation(domainLogicAppInformation);
        playlink.setDomainLogicAttribution(domainLogicAttribution);
        playlink.setDomainLogicIdentity(domainLogicIdentity);
        playlink.setDomainLogicCoupon(domainLogicCoupon);
        playlink.setDomainLogicLifecycleMonitor(domainLogicLifecycleMonitor);
        playlink.setDomainLogicPackageManagment(domainLogicPackageManagement);

        // Feature linking gets the application context, so each optional feature is constructed
        // with it rather than with the caller's context.
        linkFeaturesIfPossible(playlink, applicationContext);
    }


    /**
     * Linking supported features if they were added as an optional feature module.
     *
     * @param playlink playlink manager that receives the linked features
     */
    private static void linkFeaturesIfPossible(PSPlaylinkManager playlink, Context applicationContext) {
        //
        // PSFeatureCustomerSupport
        //
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport")) {
            // The availability check keeps this block from running when the module is not
            // packaged; the name passed to forName must match the checked name exactly.
            try {
                Class<?> classFeature = Class.forName("com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport");
                // Each optional feature must expose a public constructor taking exactly a Context
                // and a PSPlaylinkManager, in that order, because getConstructor finds only public
                // constructors.
                Constructor<?> constructor = classFeature.getConstructor(Context.class, PSPlaylinkManager.class);
                // The cast assumes the loaded class implements PSFeature.
                PSFeature feature = (PSFeature) constructor.newInstance(applicationContext, playlink);
                // Keyed by feature type, so linking the same type a second time replaces the
                // earlier entry.
                playlink.mLinkedFeatures.put(PSFeatureType.CustomerSupport, feature);
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // It is not fatal to fail on instantiation here so we don't rethrow.
                if (playlink.getLogLevel().compareTo(PSLogLevel.Error) > 0) {
                    // Enum compareTo follows declaration order, so the stack trace prints only for
                    // log levels declared after Error in PSLogLevel.
                    e.printStackTrace();
                }
            }
        }

        // Each feature has its own check and try block, so a failing module does not stop the ones
        // after it from being linked.
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.payments.PSFeaturePayments")) {
            try {
                Class<?> classFeature = Class.forName("com.jalriria.playlinksdk.features.payments.PSFeaturePayments");
                Constructor<?> constructor = classFeature.getConstructor(Context.class, PSPlaylinkManager.class);
                PSFeature feature = (PSFeature) constructor.newInstance(applicationContext, playlink);
                // Stored under the Payments type, with the same constructor contract and failure
                // handling as the customer support feature.
                playlink.mLinkedFeatures.put(PSFeatureType.Payments, feature);
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // It is not fatal to fail on instantiation here so we don't rethrow.
                if (playlink.getLogLevel().compareTo(PSLogLevel.Error) > 0) {
                    e.printStackTrace();
                }
            }
        }
        //
        // PSFeatureCrossPromoModule
        //
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule")) {
            try {
                Class<?> classFeature = Class.forName("com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule");
                Constructor<?> constructor = classFeature.getConstructor(Context.class, PSPlaylinkManager.class);
                PSFeature feature = (PSFeature) constructor.newInstance(applicationContext, playlink);
                // Same pattern as above; the cross promo feature is stored under the CrossPromo
                // type.
                playlink.mLinkedFeatures.put(PSFeatureType.CrossPromo, feature);
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // It is not fatal to fail on instantiation here so we don't rethrow.
                if (playlink.getLogLevel().compareTo(PSLogLevel.Error) > 0) {
                    e.printStackTrace();
                }
            }
        }
        //
        // PSFeatureMaxMediationModule
        //
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule")) {
            try {
                Class<?> classFeature = Class.forName("com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule");
                Constructor<?> constructor = classFeature.getConstructor(Context.class, PSPlaylinkManager.class);
                PSFeature feature = (PSFeature) constructor.newInstance(applicationContext, playlink);
                playlink.mLinkedFeatures.put(PSFeatureType.MaxMediation, feature);
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // It is not fatal to fail on instantiation here so we don't rethrow.
                if (playlink.getLogLevel().compareTo(PSLogLevel.Error) > 0) {
                    e.printStackTrace();
                }
            }
        }

        //
        // PSFeatureAdsModule
        //
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule")) {
            try {
                Class<?> classFeature = Class.forName("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule");
                Constructor<?> constructor = classFeature.getConstructor(Context.class, PSPlaylinkManager.class);
                PSFeature feature = (PSFeature) constructor.newInstance(applicationContext, playlink);
                // Unlike the other features, a failure here prints its stack trace whatever the
                // configured log level.
                playlink.mLinkedFeatures.put(PSFeatureType.Ads, feature);
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // It is not fatal to fail on instantiation here so we don't rethrow.
                e.printStackTrace();
            }
        }

    }
}
