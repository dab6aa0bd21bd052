/*
 * Wraps the auth domain's Retrofit API. The constructor builds it over an OkHttp client with a
 * call timeout and the shared cookie jar, authenticateWithJWT validates a token and stores it as a
 * bearer header, and logoutWithJWT sends that stored header back. The stored header is this
 * object's only state between calls, so logout depends on an earlier authenticate. Both calls are
 * asynchronous and report only through the callback.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAuthDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperAuthImpl implements PSNetworkHelper{

    public PSNetworkHelperAuthDomainApi mAuthApiService;
    /**
     * Holds the full header value, "Bearer " plus the token; null until authenticateWithJWT runs.
     */
    private String mClientJwt;

    /**
     * Uses a 10-second limit for each whole call.
     */
    public PSNetworkHelperAuthImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookie) {
        this(baseUrl, domain, 10L, cookie);
    }

    /**
     * Any domain other than Authentication leaves mAuthApiService null, and getAuthApi then
     * returns null.
     */
    public PSNetworkHelperAuthImpl(String baseUrl, PSNetworkDomain domain, long callTimeoutSeconds, PSNetworkCookieJar cookie) {

        // The API service is only created for the authentication domain.
        if (domain == PSNetworkDomain.Authentication) {

            // Only fields marked with Gson's @Expose are read from or written to JSON; other
            // fields of the models stay at their defaults.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, callTimeoutSeconds, baseUrl, cookie);
            setAuthApi(provideAuthApi(retrofitBuilder));
        }
    }


    public PSNetworkHelperAuthDomainApi getAuthApi() {
        return mAuthApiService;
    }

    public void setAuthApi(PSNetworkHelperAuthDomainApi authApi) {
        this.mAuthApiService = authApi;
    }

    public PSNetworkHelperAuthDomainApi provideAuthApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder
                .build()
                .create(PSNetworkHelperAuthDomainApi.class);
    }

    /**
     * callTimeout bounds the entire call, from connecting to reading the body. Retrofit rejects a
     * base URL whose path does not end in "/", so the URL passed in must end with one.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long callTimeoutSeconds, String baseUrl, PSNetworkCookieJar cookie) {
        OkHttpClient.Builder client = new OkHttpClient
                .Builder()
                .callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
                .cookieJar(cookie);

        return new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setClientJwt(String clientJwt){
        this.mClientJwt = clientJwt;
    }

    public String getClientJwt(){
        return this.mClientJwt;
    }

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> callback) {
        // The header is stored before the request is sent, so a later logout uses it even when
        // this validation fails.
        setClientJwt("Bearer " + jwt);
        getAuthApi().validateClientJwt("Bearer " + jwt).enqueue(new Callback<PSAuthDataModel>() {

            @Override
            public void onFailure(Call<PSAuthDataModel> call, Throwable t) {

                // No HTTP response exists here, so the throwable's message goes out with the fixed
                // code 1001.
                callback.onFailure("auth process", new PSAuthenticationError(t.getLocalizedMessage(), 1001), null);
            }

            @Override
            public void onResponse(Call<PSAuthDataModel> call, Response<PSAuthDataModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The status code is passed as text, for example "200" for an OK response.
                    callback.onSuccess(String.valueOf(response.code()), null, response.body());
                }
                else {
                    // A non-2xx response, or a 2xx with no body, reports the HTTP status code and message.
                    callback.onFailure("auth process", new PSAuthenticationError(response.message(), response.code()), null);}
            }
        });
    }
    @Override
    public void logoutWithJWT(PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> callback) {


        getAuthApi().logoutClientJwt(getClientJwt()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any 2xx counts as success; the body is Void and is not read.
                if (response.isSuccessful()){
                    callback.onSuccess(String.valueOf(response.code()), null, true);
                }else {
                    callback.onFailure("auth process", new PSAuthenticationError(response.message(), response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure("auth process", new PSAuthenticationError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }
}
