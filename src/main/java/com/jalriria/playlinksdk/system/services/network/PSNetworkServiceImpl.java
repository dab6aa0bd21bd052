/*
 * Hands out one HTTP client per back-end domain, building each on its first request and caching it
 * in a map keyed by domain. setNetworkEnvironment records Development or Production, and
 * getNetworkServiceClient reads that value only while a domain's client is being built, to choose
 * between the production and dev host. baseUrl lets a JVM system property replace that host. Every
 * client is built with the same cookie jar passed to the constructor. Call setNetworkEnvironment
 * before the first request for a domain, because later requests for that domain get the cached
 * client with the URL chosen at that first call.
 */
package com.jalriria.playlinksdk.system.services.network;

import android.content.Context;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSNetworkEnvironment;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAuthImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCouponImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCrossPromoImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperDNSImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperIdentityImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPackageManagementImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPaymentsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperRewardedAdsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperUserServiceImpl;

import java.util.HashMap;

public class PSNetworkServiceImpl implements PSNetworkService {
    /**
     * Kept only so getContext can return it; no client built here uses it.
     */
    public final Context mContext;
    /**
     * Null until setNetworkEnvironment receives Development or Production. getNetworkServiceClient
     * only tests for Production, so null and Development both select the dev hosts.
     */
    public PSNetworkEnvironment mNetworkEnvironment;

    /**
     * The one jar instance handed to every client this service builds, so all domains share it.
     */
    public PSNetworkCookieJar mNetworkCookieJar;

    /**
     * Holds at most one client per domain, because getNetworkServiceClient, the only method that
     * adds entries, puts only when the domain's entry is absent.
     */
    public HashMap<PSNetworkDomain, PSNetworkHelper> mNetworkClients;

    /**
     * A JVM system property that points every HTTP client at one other back end, for example a
     * local test server. Its value is a base URL ending in "/". Unset, the URLs named
     * below apply.
     */
    public static final String BASE_URL_PROPERTY = "playlink.backend.url";

    /**
     * Starts with an empty cache and no environment; no client is built until one is requested.
     */
    public PSNetworkServiceImpl(Context context,PSNetworkCookieJar networkCookieJar) {
        this.mContext = context;
        this.mNetworkClients = new HashMap<>();

        this.mNetworkCookieJar = networkCookieJar;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Every client built by getNetworkServiceClient receives the jar through this getter.
     */
    public PSNetworkCookieJar getNetworkCookieJar(){
        return this.mNetworkCookieJar;
    }

    /**
     * Read each time a client is built, not when a cached client is returned.
     */
    public PSNetworkEnvironment getNetworkEnvironment() {
        return mNetworkEnvironment;
    }

    /**
     * Builds the domain's client if the cache has none, then returns whatever the cache holds for
     * it. Each helper is constructed with the same domain it is filed under, which is what makes
     * the helper constructors create their API service; the auth helper, for example, only creates
     * it when given Authentication.
     */
    @Override
    public PSNetworkHelper getNetworkServiceClient(PSNetworkDomain networkDomain) {

        // A null domain returns at once, before the switch, which would throw on a null enum.
        if (networkDomain == null){
            return null;
        }else {
            // Each client is created once and cached.
            switch (networkDomain) {
                /* The default domain points at a public placeholder API. */
                case Development -> {
                    // Arrow cases do not fall through, so only this block runs for Development.
                    // This domain ignores the environment: with the property unset it always gets
                    // the placeholder URL, and with the property set to a local test server's URL
                    // it gets that instead.
                    String DEFAULT_URL = baseUrl("https://jsonplaceholder.typicode.com/");
                    if (mNetworkClients.get(networkDomain) == null) {
                        this.mNetworkClients.put(networkDomain, new PSNetworkHelperImpl(DEFAULT_URL, networkDomain, getNetworkCookieJar()));
                    }
                }
                case Identity -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        // Null or Development falls to the else branch; only Production picks the
                        // production host. The property, when set, overrides both branches alike.
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String IDENTITY_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperIdentityImpl(IDENTITY_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String IDENTITY_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperIdentityImpl(IDENTITY_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }

                }
                case Coupon -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String COUPON_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperCouponImpl(COUPON_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String COUPON_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperCouponImpl(COUPON_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case Authentication -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String AUTH_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperAuthImpl(AUTH_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String AUTH_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperAuthImpl(AUTH_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case BI -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String BI_SERVICE_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperBIImpl(BI_SERVICE_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String BI_SERVICE_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperBIImpl(BI_SERVICE_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case RewardedAds -> {
                    if (mNetworkClients.get(networkDomain) == null){
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production){
                            String REW_ADS_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperRewardedAdsImpl(REW_ADS_URL, networkDomain, getNetworkCookieJar()));
                        }else {
                            String REW_ADS_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperRewardedAdsImpl(REW_ADS_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case Payment -> {
                    if (mNetworkClients.get(networkDomain) == null){
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production){
                            String PAYMENT_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperPaymentsImpl(PAYMENT_URL, networkDomain, getNetworkCookieJar()));
                        }else {
                            String PAYMENT_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperPaymentsImpl(PAYMENT_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case PackageManagement -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String PACKAGE_MANAGEMENT_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperPackageManagementImpl(PACKAGE_MANAGEMENT_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String PACKAGE_MANAGEMENT_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperPackageManagementImpl(PACKAGE_MANAGEMENT_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case UserService -> {
                    if(mNetworkClients.get(networkDomain) == null){
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production){
                            // This domain uses the ingestion hosts, not the api hosts that the
                            // other domains share.
                            String BASE_URL = baseUrl("https://ingestion.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperUserServiceImpl(BASE_URL, networkDomain, getNetworkCookieJar()));
                        }else {
                            String BASE_URL = baseUrl("https://ingestion.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperUserServiceImpl(BASE_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }

                }
                case CrossPromo -> {
                    if (mNetworkClients.get(networkDomain) == null) {
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production) {
                            String CROSS_PROMO_URL = baseUrl("https://api.service.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperCrossPromoImpl(CROSS_PROMO_URL, networkDomain, getNetworkCookieJar()));
                        } else {
                            String CROSS_PROMO_URL = baseUrl("https://api.service-dev.example/");
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperCrossPromoImpl(CROSS_PROMO_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                case MparticleDNS -> {
                    if (mNetworkClients.get(networkDomain) == null){
                        if (getNetworkEnvironment() == PSNetworkEnvironment.Production){
                            // These URLs are passed as they stand, without baseUrl, so the system
                            // property does not change this domain's host.
                            String DNS_SERVICE_URL = "https://api.service.example/";
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperDNSImpl(DNS_SERVICE_URL, networkDomain, getNetworkCookieJar()));
                        }else {
                            String DNS_SERVICE_URL = "https://api.service-dev.example/";
                            this.mNetworkClients.put(networkDomain, new PSNetworkHelperDNSImpl(DNS_SERVICE_URL, networkDomain, getNetworkCookieJar()));
                        }
                    }
                }
                // Any domain not listed builds nothing, so the return below yields null for it,
                // since this class adds to the cache only in the cases above.
                default -> {
                }
            }
        }
        return this.mNetworkClients.get(networkDomain);
    }


    /**
     * System.getProperty returns the given URL only when the property is unset; once it is set,
     * its value wins for every domain that routes through here. The property is read when a client
     * is built, so setting it later does not alter clients already cached.
     */
    private static String baseUrl(String url) {
        return System.getProperty(BASE_URL_PROPERTY, url);
    }

    /**
     * A fixed string, not derived from the environment or from any client.
     */
    @Override
    public String getVersion() {
        return "1.2.0.1027";
    }

    /**
     * The environment must be non-null, because it is switched on. Changing it does not
     * rebuild clients already cached.
     */
    @Override
    public void setNetworkEnvironment(PSEnvironment environment) {
        // AutoDetect leaves the environment unchanged.
        switch (environment){
            // Development is stored but acts the same as an unset environment, because client
            // building only compares against Production.
            case Development -> this.mNetworkEnvironment = PSNetworkEnvironment.Development;
            case Production -> this.mNetworkEnvironment = PSNetworkEnvironment.Production;
            // Any other value keeps the previous environment, so a value set earlier survives.
            default -> {
            }
        }
    }


}
