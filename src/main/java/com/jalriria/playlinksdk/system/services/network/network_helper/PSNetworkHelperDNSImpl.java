/*
 * Builds a Retrofit development API client only when the domain is MparticleDNS, and hands out a
 * DNS configuration chosen from two fixed sets. The constructor passes the base URL, call timeout
 * and cookie jar to provideRetrofitBuilder, which wires an OkHttp client and a Gson converter into
 * a Retrofit builder. provideDevelopmentApi builds that builder into a service, and
 * setDevelopmentApi stores it in the public field, which stays null for any other domain.
 * getMParticleDNSConfig reads nothing from that service; it fills a new model from constants
 * picked by the sign of configId and reports it straight to the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used to initialize the client and development api service and implements the
 * {@link PSNetworkHelper} to load dns configuration.
 */
public class PSNetworkHelperDNSImpl implements PSNetworkHelper {

    /**
     * Public and writable, so any code holding the instance can replace it; it is null unless the
     * constructor saw MparticleDNS or setDevelopmentApi was called afterwards.
     */
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    /* Initializes the development api service when the domain is MparticleDNS. */
    public PSNetworkHelperDNSImpl(String baseUrl, PSNetworkDomain networkDomain, long timeOut, PSNetworkCookieJar cookieJar) {
        // Any other domain, null included, skips all Retrofit and OkHttp setup, yet the object
        // still serves getMParticleDNSConfig because that method needs no service.
        if (networkDomain == PSNetworkDomain.MparticleDNS) {

            // Fields without the Expose annotation are neither written nor read by this Gson, so a
            // model field lacking it arrives as its default value.
            Retrofit.Builder mBuilder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(),
                    timeOut,
                    baseUrl, cookieJar
            );

            // The builder is completed first and built only inside provideDevelopmentApi; both are
            // public non-final methods called from a constructor, so a subclass override runs
            // before that subclass's own fields are initialised.
            setDevelopmentApi(provideDevelopmentApi(mBuilder));
        }
    }

    /**
     * Initializes the development api service with a call timeout of 10 seconds.
     *
     * @param baseUrl {@link String} containing domain URL.
     * @param cookieJar {@link PSNetworkCookieJar} containing cookie manager.
     */
    public PSNetworkHelperDNSImpl(String baseUrl, PSNetworkDomain networkDomain, PSNetworkCookieJar cookieJar) {
        // Delegates with a fixed 10-second call timeout; because it goes through the main
        // constructor, the MparticleDNS check still decides whether a service is created.
        this(baseUrl, networkDomain, 10L, cookieJar);
    }

    /**
     * @return {@link PSNetworkHelperDevelopmentApi} development api service
     */
    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        // Returns whatever the field holds, which is null for non-MparticleDNS instances unless
        // setDevelopmentApi was called, so callers must check before use.
        return mDevelopmentApiService;
    }

    /**
     * Method for getting the dns configuration, fixed data is returned instead of a network request.
     *
     * @param configId          value selecting the configuration; positive values select the first one.
     * @param listener          {@link PSNetworkCallbackListener} network callback listener.
     */
    @Override
    public void getMParticleDNSConfig(int configId,
                                      PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> listener) {
        // Only strictly positive ids take this branch; for example configId 3 gives the first set,
        // while 0 and every negative id give the second.
        if (configId > 0) {
            // A fresh model is created on each call, so a listener may keep or change it without
            // affecting the result of later calls.
            PSDnsConfigurationModel psDnsConfigurationModel = new PSDnsConfigurationModel();
            // Host values carry a host name and a path but no scheme, so whoever uses them must
            // add one; in this set all four endpoints share a single host.
            psDnsConfigurationModel.setAliasHost("p1.primary-host.example/nativeevents/v1/identity");
            psDnsConfigurationModel.setConfigHost("p1.primary-host.example/config/v4");
            psDnsConfigurationModel.setEventsHost("p1.primary-host.example/nativeevents/v2");
            psDnsConfigurationModel.setIdentityHost("p1.primary-host.example/identity/v1");
            // The certificate is a single long string built from literal pieces; since every piece
            // is a constant, Java joins them at compile time and no concatenation happens at run
            // time.
            psDnsConfigurationModel.setIntermediateCertificate(
                    "MIIEXjCCA0agAwIBAgITB3MSSkvL1E7HtTvq8ZSELToPoTANBgkqhkiG9w0BAQsF" +
                    "ADA5MQswCQYDVQQGEwJVUzEPMA0GA1UEChMGQW1hem9uMRkwFwYDVQQDExBBbWF6" +
                    "b24gUm9vdCBDQSAxMB4XDTIyMDgyMzIyMjUzMFoXDTMwMDgyMzIyMjUzMFowPDEL" +
                    "MAkGA1UEBhMCVVMxDzANBgNVBAoTBkFtYXpvbjEcMBoGA1UEAxMTQW1hem9uIFJT" +
                    "QSAyMDQ4IE0wMjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALtDGMZa" +
                    "qHneKei1by6+pUPPLljTB143Si6VpEWPc6mSkFhZb/6qrkZyoHlQLbDYnI2D7hD0" +
                    "sdzEqfnuAjIsuXQLG3A8TvX6V3oFNBFVe8NlLJHvBseKY88saLwufxkZVwk74g4n" +
                    "WlNMXzla9Y5F3wwRHwMVH443xGz6UtGSZSqQ94eFx5X7Tlqt8whi8qCaKdZ5rNak" +
                    "+r9nUThOeClqFd4oXych//Rc7Y0eX1KNWHYSI1Nk31mYgiK3JvH063g+K9tHA63Z" +
                    "eTgKgndlh+WI+zv7i44HepRZjA1FYwYZ9Vv/9UkC5Yz8/yU65fgjaE+wVHM4e/Yy" +
                    "C2osrPWE7gJ+dXMCAwEAAaOCAVowggFWMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYD" +
                    "VR0PAQH/BAQDAgGGMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAdBgNV" +
                    "HQ4EFgQUwDFSzVpQw4J8dHHOy+mc+XrrguIwHwYDVR0jBBgwFoAUhBjMhTTsvAyU" +
                    "lC4IWZzHshBOCggwewYIKwYBBQUHAQEEbzBtMC8GCCsGAQUFBzABhiNodHRwOi8v" +
                    "b2NzcC5yb290Y2ExLmFtYXpvbnRydXN0LmNvbTA6BggrBgEFBQcwAoYuaHR0cDov" +
                    "L2NydC5yb290Y2ExLmFtYXpvbnRydXN0LmNvbS9yb290Y2ExLmNlcjA/BgNVHR8E" +
                    "ODA2MDSgMqAwhi5odHRwOi8vY3JsLnJvb3RjYTEuYW1hem9udHJ1c3QuY29tL3Jv" +
                    "b3RjYTEuY3JsMBMGA1UdIAQMMAowCAYGZ4EMAQIBMA0GCSqGSIb3DQEBCwUAA4IB" +
                    "AQAtTi6Fs0Azfi+iwm7jrz+CSxHH+uHl7Law3MQSXVtR8RV53PtR6r/6gNpqlzdo" +
                    "Zq4FKbADi1v9Bun8RY8D51uedRfjsbeodizeBB8nXmeyD33Ep7VATj4ozcd31YFV" +
                    "fgRhvTSxNrrTlNpWkUk0m3BMPv8sg381HhA6uEYokE5q9uws/3YkKqRiEz3TsaWm" +
                    "JqIRZhMbgAfp7O7FUwFIb7UIspogZSKxPIWJpxiPo3TcBambbVtQOcNRWz5qCQdD" +
                    "slI2yayq0n2TXoHyNCLEH8rpsJRVILFsg0jc7BaFrMnF462+ajSehgj12IidNeRN" +
                    "4zl+EoNaWdpnWndvSpAEkq2P"
            );
            // The root certificate is set on the same model as the intermediate one, so a single
            // callback delivers both certificates together with the hosts.
            psDnsConfigurationModel.setRootCertificate(
                    "MIIDQTCCAimgAwIBAgITBmyfz5m/jAo54vB4ikPmljZbyjANBgkqhkiG9w0BAQsF" +
                    "ADA5MQswCQYDVQQGEwJVUzEPMA0GA1UEChMGQW1hem9uMRkwFwYDVQQDExBBbWF6" +
                    "b24gUm9vdCBDQSAxMB4XDTE1MDUyNjAwMDAwMFoXDTM4MDExNzAwMDAwMFowOTEL" +
                    "MAkGA1UEBhMCVVMxDzANBgNVBAoTBkFtYXpvbjEZMBcGA1UEAxMQQW1hem9uIFJv" +
                    "b3QgQ0EgMTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALJ4gHHKeNXj" +
                    "ca9HgFB0fW7Y14h29Jlo91ghYPl0hAEvrAIthtOgQ3pOsqTQNroBvo3bSMgHFzZM" +
                    "9O6II8c+6zf1tRn4SWiw3te5djgdYZ6k/oI2peVKVuRF4fn9tBb6dNqcmzU5L/qw" +
                    "IFAGbHrQgLKm+a/sRxmPUDgH3KKHOVj4utWp+UhnMJbulHheb4mjUcAwhmahRWa6" +
                    "VOujw5H5SNz/0egwLX0tdHA114gk957EWW67c4cX8jJGKLhD+rcdqsq08p8kDi1L" +
                    "93FcXmn/6pUCyziKrlA4b9v7LWIbxcceVOF34GfID5yHI9Y/QCB/IIDEgEw+OyQm" +
                    "jgSubJrIqg0CAwEAAaNCMEAwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMC" +
                    "AYYwHQYDVR0OBBYEFIQYzIU07LwMlJQuCFmcx7IQTgoIMA0GCSqGSIb3DQEBCwUA" +
                    "A4IBAQCY8jdaQZChGsV2USggNiMOruYou6r4lK5IpDB/G/wkjUu0yKGX9rbxenDI" +
                    "U5PMCCjjmCXPI6T53iHTfIUJrU6adTrCC2qJeHZERxhlbI1Bjjt/msv0tadQ1wUs" +
                    "N+gDS63pYaACbvXy8MWy7Vu33PqUXHeeE6V/Uq2V8viTO96LXFvKWlJbYK8U90vv" +
                    "o/ufQJVtMVT8QtPHRh8jrdkPSHCa2XV4cdFyQzR1bldZwgJcJmApzyMZFo6IQ6XU" +
                    "5MsI+yMRQ+hDKXJioaldXgjUkK642M4UwtBV8ob2xJNDd2ZhwLnoQdeXeGADbkpy" +
                    "rqXRfboQnoZsG4q5WTP468SQvvG5"
            );
            // The listener is called synchronously on the caller's thread before this method
            // returns, with status "ok" and a null second argument; this method has no failure
            // path, and a null listener throws NullPointerException only after the model is built.
            listener.onSuccess("ok", null, psDnsConfigurationModel);
        }else{
            // Sets the same six fields as the positive branch, so a consumer sees an identically
            // shaped model whichever configId it passes.
            PSDnsConfigurationModel psDnsConfigurationModel = new PSDnsConfigurationModel();
            // Unlike the first set, this one spreads the endpoints across separate host names; for
            // example the config endpoint has its own host, distinct from the events host.
            psDnsConfigurationModel.setAliasHost("nativesdks.secondary-host.example/nativeevents/v1/identity");
            psDnsConfigurationModel.setConfigHost("config2.secondary-host.example/config/v4");
            psDnsConfigurationModel.setEventsHost("nativesdks.secondary-host.example/nativeevents/v2");
            psDnsConfigurationModel.setIdentityHost("identity.secondary-host.example/identity/v1");
            psDnsConfigurationModel.setIntermediateCertificate(
                    "MIIFFjCCAv6gAwIBAgIRAJErCErPDBinU/bWLiWnX1owDQYJKoZIhvcNAQELBQAw" +
                    "TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh" +
                    "cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMjAwOTA0MDAwMDAw" +
                    "WhcNMjUwOTE1MTYwMDAwWjAyMQswCQYDVQQGEwJVUzEWMBQGA1UEChMNTGV0J3Mg" +
                    "RW5jcnlwdDELMAkGA1UEAxMCUjMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEK" +
                    "AoIBAQC7AhUozPaglNMPEuyNVZLD+ILxmaZ6QoinXSaqtSu5xUyxr45r+XXIo9cP" +
                    "R5QUVTVXjJ6oojkZ9YI8QqlObvU7wy7bjcCwXPNZOOftz2nwWgsbvsCUJCWH+jdx" +
                    "sxPnHKzhm+/b5DtFUkWWqcFTzjTIUu61ru2P3mBw4qVUq7ZtDpelQDRrK9O8Zutm" +
                    "NHz6a4uPVymZ+DAXXbpyb/uBxa3Shlg9F8fnCbvxK/eG3MHacV3URuPMrSXBiLxg" +
                    "Z3Vms/EY96Jc5lP/Ooi2R6X/ExjqmAl3P51T+c8B5fWmcBcUr2Ok/5mzk53cU6cG" +
                    "/kiFHaFpriV1uxPMUgP17VGhi9sVAgMBAAGjggEIMIIBBDAOBgNVHQ8BAf8EBAMC" +
                    "AYYwHQYDVR0lBBYwFAYIKwYBBQUHAwIGCCsGAQUFBwMBMBIGA1UdEwEB/wQIMAYB" +
                    "Af8CAQAwHQYDVR0OBBYEFBQusxe3WFbLrlAJQOYfr52LFMLGMB8GA1UdIwQYMBaA" +
                    "FHm0WeZ7tuXkAXOACIjIGlj26ZtuMDIGCCsGAQUFBwEBBCYwJDAiBggrBgEFBQcw" +
                    "AoYWaHR0cDovL3gxLmkubGVuY3Iub3JnLzAnBgNVHR8EIDAeMBygGqAYhhZodHRw" +
                    "Oi8veDEuYy5sZW5jci5vcmcvMCIGA1UdIAQbMBkwCAYGZ4EMAQIBMA0GCysGAQQB" +
                    "gt8TAQEBMA0GCSqGSIb3DQEBCwUAA4ICAQCFyk5HPqP3hUSFvNVneLKYY611TR6W" +
                    "PTNlclQtgaDqw+34IL9fzLdwALduO/ZelN7kIJ+m74uyA+eitRY8kc607TkC53wl" +
                    "ikfmZW4/RvTZ8M6UK+5UzhK8jCdLuMGYL6KvzXGRSgi3yLgjewQtCPkIVz6D2QQz" +
                    "CkcheAmCJ8MqyJu5zlzyZMjAvnnAT45tRAxekrsu94sQ4egdRCnbWSDtY7kh+BIm" +
                    "lJNXoB1lBMEKIq4QDUOXoRgffuDghje1WrG9ML+Hbisq/yFOGwXD9RiX8F6sw6W4" +
                    "avAuvDszue5L3sz85K+EC4Y/wFVDNvZo4TYXao6Z0f+lQKc0t8DQYzk1OXVu8rp2" +
                    "yJMC6alLbBfODALZvYH7n7do1AZls4I9d1P4jnkDrQoxB3UqQ9hVl3LEKQ73xF1O" +
                    "yK5GhDDX8oVfGKF5u+decIsH4YaTw7mP3GFxJSqv3+0lUFJoi5Lc5da149p90Ids" +
                    "hCExroL1+7mryIkXPeFM5TgO9r0rvZaBFOvV2z0gp35Z0+L4WPlbuEjN/lxPFin+" +
                    "HlUjr8gRsI3qfJOQFy/9rKIJR0Y/8Omwt/8oTWgy1mdeHmmjk7j1nYsvC9JSQ6Zv" +
                    "MldlTTKB3zhThV1+XWYp6rjd5JW1zbVWEkLNxE7GJThEUG3szgBVGP7pSWTUTsqX" +
                    "nLRbwHOoq7hHwg=="
            );
            psDnsConfigurationModel.setRootCertificate(
                    "MIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw" +
                    "TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh" +
                    "cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4" +
                    "WhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu" +
                    "ZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY" +
                    "MTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc" +
                    "h77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+" +
                    "0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U" +
                    "A5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW" +
                    "T8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH" +
                    "B5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC" +
                    "B5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv" +
                    "KBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn" +
                    "OlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn" +
                    "jh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw" +
                    "qHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI" +
                    "rU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV" +
                    "HRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq" +
                    "hkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL" +
                    "ubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ" +
                    "3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK" +
                    "NFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5" +
                    "ORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur" +
                    "TkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC" +
                    "jNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc" +
                    "oyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq" +
                    "4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA" +
                    "mRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d" +
                    "emyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc="
            );
            // Mirrors the positive branch, so every call ends in exactly one onSuccess and never
            // reaches onFailure.
            listener.onSuccess("ok", null, psDnsConfigurationModel);
        }

    }

    /**
     * This method will initialize the OkHttpClient with the cookie manager and callTimeout,
     * and creates the retrofit builder with the gson converter.
     *
     * @param cookieJar     {@link PSNetworkCookieJar} value for adding Cookie to header.
     * @param timeOut       {@link Long} value in seconds for the call timeout.
     * @param baseUrl       {@link String} value for base URL.
     * @param gson          {@link Gson} value for network calls.
     * @return {@link Retrofit.Builder} instance for the development API service.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson,
                                                   long timeOut,
                                                   String baseUrl,
                                                   PSNetworkCookieJar cookieJar) {
        // OkHttp's callTimeout limits the whole call, from DNS lookup through reading the body, in
        // the unit given here; the two-argument constructor's 10 means 10 seconds, and 0 turns the
        // limit off.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(timeOut, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        // Returns the unbuilt builder so more settings can be added before build; Retrofit throws
        // IllegalArgumentException here if the base URL cannot be parsed or has path segments
        // without a trailing slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Provides the development API service from the retrofit builder instance.
     *
     * @param mBuilder {@link Retrofit.Builder} instance for each service implementation.
     * @return {@link PSNetworkHelperDevelopmentApi} instance for the development API service.
     */
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(Retrofit.Builder mBuilder) {
        // Each call builds a new Retrofit instance from the builder and returns a dynamic proxy
        // implementing the interface; Retrofit checks each interface method's annotations when it
        // is first invoked, not at this point.
        return mBuilder.build().create(PSNetworkHelperDevelopmentApi.class);
    }

    /**
     * @param mDevelopmentApiService {@link PSNetworkHelperDevelopmentApi} development service
     * This method is used for setting development api service.
     */
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi mDevelopmentApiService) {
        // Replaces any service made by the constructor without checking the argument, so passing
        // null clears it and getDevelopmentApi then returns null.
        this.mDevelopmentApiService = mDevelopmentApiService;
    }
}
