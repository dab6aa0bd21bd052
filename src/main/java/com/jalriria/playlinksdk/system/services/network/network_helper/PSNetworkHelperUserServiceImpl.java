/*
 * Sends named user events as JSON through the user-service Retrofit interface. When the domain is
 * UserService, the constructor builds a Retrofit service over an OkHttp client with a timeout in
 * seconds, the caller's cookie jar, and a Gson converter that reads only @Expose fields.
 * userServiceEvent turns the params object into a request body, chooses one of six endpoints by
 * event name, and hands the resulting Call to userServiceEnqueue. userServiceEnqueue runs it
 * asynchronously and reports true or false to the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperUserServiceApi;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** @noinspection DataFlowIssue*/
public class PSNetworkHelperUserServiceImpl implements PSNetworkHelper {

    /**
     * Set only by setUserApi from the UserService branch of the constructor, and null otherwise.
     */
    public PSNetworkHelperUserServiceApi mUserServiceApiService;

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain domain,PSNetworkCookieJar cookieJar) {
        // The call timeout defaults to 10 seconds.
        this(baseUrl, domain, 10,cookieJar);
    }

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain domain, long callTimeout, PSNetworkCookieJar cookieJar) {
        Retrofit.Builder retrofitBuilder;

        // Any other domain leaves no service, so userServiceEvent needs a helper built for
        // UserService.
        if (domain == PSNetworkDomain.UserService) {
            // provide api
            retrofitBuilder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), callTimeout, baseUrl, cookieJar);
            setUserApi(provideUserApi(retrofitBuilder));
        }
    }

    @Override
    public void userServiceEvent(String serviceName, JsonObject params, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
        // JsonObject.toString gives compact JSON text. The body is built before the switch even
        // when no case uses it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        // Matching is exact and case-sensitive. A name not listed, e.g. "Login", sends nothing and
        // never calls the listener, and a null name throws NullPointerException from the String
        // switch.
        switch (serviceName) {
            case "login":
                // Every case sends the same body and shares one response handler, so only the
                // endpoint changes.
                userServiceEnqueue(getUserApi().sendLoginEvent(body), listener);
                break;
            case "custom":
                userServiceEnqueue(getUserApi().sendCustomEvent(body), listener);
                break;
            case "purchase":
                userServiceEnqueue(getUserApi().sendPurchaseEvent(body), listener);
                break;
            case "spend":
                userServiceEnqueue(getUserApi().sendDailySpendEvent(body), listener);
                break;
            case "campaign":
                userServiceEnqueue(getUserApi().sendCampaignEvent(body), listener);
                break;
            case "level":
                userServiceEnqueue(getUserApi().sendGameLevelEvent(body), listener);
                break;
        }


    }

    /**
     * All six endpoints return Call<Void>, so only the HTTP status decides the result and no
     * response body is read.
     */
    private void userServiceEnqueue(Call<Void> call, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // On success the listener gets true, the reason phrase and the response
                    // headers.
                    listener.onSuccess(true, response.message(), response.headers());

                } else {
                    // A failed status gives false, the reason phrase and null headers, so the
                    // numeric code is not reported.
                    listener.onFailure(false, response.message(), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                // Transport errors give false and the Throwable's localized message.
                listener.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    public PSNetworkHelperUserServiceApi getUserApi() {
        return mUserServiceApiService;
    }

    /**
     * Retrofit throws IllegalArgumentException if a base URL with path segments does not end in
     * "/".
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long callTimeout, String mBaseUrl, PSNetworkCookieJar cookieJar) {
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(new OkHttpClient.Builder()
                        .callTimeout(callTimeout, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * The constructor calls this with the builder from provideRetrofitBuilder. create returns a
     * proxy that builds a Call for each annotated method.
     */
    public PSNetworkHelperUserServiceApi provideUserApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperUserServiceApi.class);
    }

    public void setUserApi(PSNetworkHelperUserServiceApi mUserServiceApiService) {
        this.mUserServiceApiService = mUserServiceApiService;
    }
}
