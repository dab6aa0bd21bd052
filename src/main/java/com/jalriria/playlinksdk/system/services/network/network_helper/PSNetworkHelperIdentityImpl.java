package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperIdentityDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used to initialize the client and identity api service and implements the
 * {@link PSNetworkHelper} to perform network calls for identity validation.
 */
public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {
    /**
     * Public and mutable. The network methods below require it to be set.
     */
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;

    public PSNetworkHelperIdentityImpl(String baseUrl, PSNetworkDomain networkDomain, long timeOut, PSNetworkCookieJar cookieJar) {
        // Other domains leave mIdentityApiService null. The network methods then throw
        // NullPointerException unless setIdentityApi is called first.
        if (networkDomain == PSNetworkDomain.Identity) {
            /* Gson only maps fields with the Expose annotation. */
            Retrofit.Builder mBuilder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(),
                    timeOut,
                    baseUrl, cookieJar
            );

            setIdentityApi(provideIdentityApi(mBuilder));
        }

    }

    /**Initializes the identity api service with a call timeout of 10 seconds.
     * @param baseUrl {@link String} containing domain URL.
     * @param cookieJar {@link PSNetworkCookieJar} containing cookie manager.
     */
    public PSNetworkHelperIdentityImpl(String baseUrl, PSNetworkDomain networkDomain, PSNetworkCookieJar cookieJar) {
        // The timeout is in seconds, giving a 10 second limit per call.
        this(baseUrl, networkDomain, 10L, cookieJar);
    }

    /**
     * @return {@link PSNetworkHelperIdentityDomainApi} instance for the identity api service.
     */
    public PSNetworkHelperIdentityDomainApi getIdentityApi() {
        return mIdentityApiService;
    }

    /**
     * This method will initialize the OkHttpClient with the cookie manager and callTimeout,
     * and creates the retrofit builder with the gson converter.
     *
     * @param cookieJar {@link PSNetworkCookieJar} value for adding Cookie to header.
     * @param timeOut   {@link Long} value in seconds for the call timeout.
     * @param baseUrl   {@link String} value for base URL.
     * @param gson      {@link Gson} value for network calls.
     * @return {@link Retrofit.Builder} instance for the identity API service.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson,
                                                   long timeOut,
                                                   String baseUrl,
                                                   PSNetworkCookieJar cookieJar) {
        // callTimeout covers the whole call, and 0 disables it. The cookie jar reads and stores
        // cookies for every request on this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(timeOut, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        // Retrofit rejects a base URL whose path does not end with "/". The builder is returned
        // unbuilt so callers can add settings before build().
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * @param mBuilder {@link Retrofit.Builder} instance of retrofit builder.
     * Provides the identity API service from the retrofit builder instance.
     *
     * @return {@link PSNetworkHelperIdentityDomainApi} instance for the identity API services.
     */
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(Retrofit.Builder mBuilder) {
        return mBuilder.build().create(PSNetworkHelperIdentityDomainApi.class);
    }

    /**
     * This method is used for setting identity api service.
     *
     * @param mIdentityApiService {@link PSNetworkHelperIdentityDomainApi} instance for identity api services.
     */
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi mIdentityApiService) {
        this.mIdentityApiService = mIdentityApiService;
    }

    /**
     * This method performs the network request to identify the user by email.
     *
     * @param email                     {@link String} containing email id.
     * @param identifyEmailNetworkCallbackListener {@link PSNetworkCallbackListener}
     */
    @Override
    public void identityByEmailNetworkCall(String email,
                                           PSNetworkCallbackListener<String, PSIdentityError, Headers> identifyEmailNetworkCallbackListener) {
        // enqueue runs the request asynchronously. On Android, Retrofit delivers both callbacks on
        // the main thread.
        Call<Void> call = getIdentityApi().setIdentityEmail(email);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Success reports the HTTP status code as text, e.g. "200", together with the
                    // response headers.
                    identifyEmailNetworkCallbackListener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    // A non-2xx response passes the HTTP message, the HTTP code and the headers.
                    // The first argument names the operation.
                    identifyEmailNetworkCallbackListener.onFailure("identifyEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // No HTTP response exists here, e.g. on a timeout or lost connection. The code is
                // therefore the fixed value 1001 and headers are null, and the message may be
                // null.
                identifyEmailNetworkCallbackListener.onFailure("identifyEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });

    }

    /**
     * This method performs the network request to validate the email with the verification code.
     *
     * @param email                     {@link String} containing email id.
     * @param code                      {@link String} containing verification code.
     * @param sourceApp                 {@link String} source app(Game bundle id).
     * @param validateEmailNetworkCallbackListener {@link PSNetworkCallbackListener}
     */
    @Override
    public void validateEmailNetworkCall(String email,
                                         String code,
                                         String sourceApp,
                                         PSNetworkCallbackListener<String, PSIdentityError, Headers> validateEmailNetworkCallbackListener) {
        Call<IdentityTokenModel> call = getIdentityApi().setValidateEmail(email, code, sourceApp);
        call.enqueue(new Callback<IdentityTokenModel>() {
            @Override
            public void onResponse(Call<IdentityTokenModel> call, Response<IdentityTokenModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the token field of the body is passed on.
                    validateEmailNetworkCallbackListener.onSuccess(response.body().token, null, response.headers());
                } else {
                    // A failed status, or a success with no body to read the token from.
                    validateEmailNetworkCallbackListener.onFailure("validateEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(Call<IdentityTokenModel> call, Throwable t) {
                validateEmailNetworkCallbackListener.onFailure("validateEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    /**
     * This method performs the network request to validate the JWT.
     *
     * @param token                     {@link String} containing jwt.
     * @param validateJwtCallbackListener {@link PSNetworkCallbackListener}
     */
    @Override
    public void validateIdentityJWT(String token, PSNetworkCallbackListener<String, PSIdentityError, Headers> validateJwtCallbackListener) {
        // Pass the token without a scheme prefix, because "Bearer " is added here. A value that
        // already starts with it would carry the prefix twice.
        Call<Void> call = getIdentityApi().validateIdentityJwt("Bearer " + token);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    validateJwtCallbackListener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    validateJwtCallbackListener.onFailure("validateIdentityJWT", new PSIdentityError(response.message(), response.code()), response.headers());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // This uses the same 1001 code and null-header convention as the other calls.
                validateJwtCallbackListener.onFailure("validateIdentityJWT", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }
}
