/*
 * Builds the BI domain's Retrofit API over an OkHttp client with a call timeout and the shared
 * cookie jar, then sendDataToTheBi posts a Gson JsonObject to it as a JSON body. The outcome
 * reaches the caller only through the callback: true with the status message and headers on a 2xx,
 * otherwise false with error text. Gson here maps only fields marked @Expose.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperBIServiceApi;

import java.io.IOException;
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

public class PSNetworkHelperBIImpl implements PSNetworkHelper{

    public PSNetworkHelperBIServiceApi mBiApiService;

    public PSNetworkHelperBIImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookie) {
        // Uses a 10-second limit for each whole call.
        this(baseUrl, domain, 10L, cookie);
    }

    /**
     * Any domain other than BI leaves mBiApiService null, and getBiApi then returns null.
     */
    public PSNetworkHelperBIImpl(String baseUrl, PSNetworkDomain domain, long callTimeoutSeconds, PSNetworkCookieJar cookie) {

        // The API service is only created for the BI domain.
        if (domain == PSNetworkDomain.BI) {

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, callTimeoutSeconds, baseUrl, cookie);
            setBiApi(provideBiApi(retrofitBuilder));
        }
    }

    public PSNetworkHelperBIServiceApi getBiApi() {
        return mBiApiService;
    }

    public void setBiApi(PSNetworkHelperBIServiceApi biApi) {
        this.mBiApiService = biApi;
    }

    public PSNetworkHelperBIServiceApi provideBiApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder
                .build()
                .create(PSNetworkHelperBIServiceApi.class);
    }

    /**
     * Same builder as the auth helper's: callTimeout bounds the whole call and the one cookie jar
     * is attached.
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

    @Override
    public void sendDataToTheBi(JsonObject jsonObject, PSNetworkCallbackListener<Boolean, String, Headers> callback){

        // The object's toString output is its JSON text, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getBiApi().sendDataToBi(body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()){
                    // On a 2xx, success carries true, the status message and the response headers.
                    callback.onSuccess(true, response.message(), response.headers());
                }else {
                    // The error text is the error body's content; reading it can fail, and then the
                    // status message stands in.
                    try {
                        // errorBody() holds the non-2xx body; string() reads it to the end, so it
                        // can be read only once.
                        callback.onFailure(false, response.errorBody().string(), null);
                    } catch (IOException e) {
                        callback.onFailure(false, response.message(), null);
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Logs the transport failure at debug level under the tag TMS before reporting it.
                Log.d("TMS", "onFailure: " + t.getLocalizedMessage());
                // With no response there are no headers, so the third argument is null.
                callback.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }
}
