/*
 * Builds a Retrofit service for the development domain and runs its one request asynchronously.
 * The constructor goes through provideRetrofitBuilder, then provideDevelopmentApi, then
 * setDevelopmentApi. That chain builds an OkHttp client with a call timeout and the caller's
 * cookie jar, adds a Gson converter that reads only @Expose fields, and stores the generated
 * service in a public field. developmentCall reads that field through getDevelopmentApi, enqueues
 * the request, and turns Retrofit's two callbacks into listener calls.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** @noinspection DataFlowIssue*/
public class PSNetworkHelperImpl implements PSNetworkHelper {

    /**
     * Set only through setDevelopmentApi, and left null unless the constructor receives
     * PSNetworkDomain.Development, so developmentCall needs a helper built for that domain.
     */
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    public PSNetworkHelperImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // The default timeout of 10 is read as seconds by provideRetrofitBuilder.
        this(baseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperImpl(String baseUrl, PSNetworkDomain domain, long callTimeout, PSNetworkCookieJar cookieJar) {
        Retrofit.Builder retrofitBuilder;

        // A different domain builds nothing here, so construction still succeeds but the helper
        // has no service to call.
        if (domain == PSNetworkDomain.Development) {
            // provide api
            retrofitBuilder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), callTimeout, baseUrl, cookieJar);
            setDevelopmentApi(provideDevelopmentApi(retrofitBuilder));
        }
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> listener) {

        // The argument is fixed, so every call asks the service for item 1.
        Call<DevelopmentModel> resultCall = getDevelopmentApi().getPostData(1);
        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<DevelopmentModel> call, @NonNull Response<DevelopmentModel> response) {
                // isSuccessful means a status from 200 to 299. For any other status, e.g. 404,
                // onFailure gets null data, the text "404" and the response headers.
                if (response.isSuccessful()) {
                    // On success the middle argument is always the literal "none".
                    listener.onSuccess(response.body(), "none", response.headers());
                } else {
                    listener.onFailure(null, String.valueOf(response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DevelopmentModel> call, @NonNull Throwable t) {
                // This path means no HTTP response arrived, e.g. a timeout or a connection error,
                // so there are no headers to pass.
                listener.onFailure(null, t.getLocalizedMessage(), null);
            }
        });
    }

    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        return mDevelopmentApiService;
    }

    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperDevelopmentApi.class);
    }


    public Retrofit.Builder provideRetrofitBuilder(com.google.gson.Gson gson, long callTimeout, String mBaseUrl, PSNetworkCookieJar cookieJar) {
        // Retrofit throws IllegalArgumentException unless a base URL with path segments ends in
        // "/". OkHttp's callTimeout bounds the whole call, from connect through reading the body.
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(new OkHttpClient.Builder()
                        .callTimeout(callTimeout, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi mDevelopmentApiService) {
        this.mDevelopmentApiService = mDevelopmentApiService;
    }
}
