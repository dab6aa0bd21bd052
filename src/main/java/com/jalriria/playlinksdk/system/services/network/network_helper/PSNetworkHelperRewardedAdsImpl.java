/*
 * Wraps the rewarded-ads Retrofit service for two calls, redeeming an ad and verifying a
 * transaction. The constructor builds the service only for PSNetworkDomain.RewardedAds, with an
 * OkHttp client, a timeout in seconds, the caller's cookie jar, and a Gson converter that reads
 * only @Expose fields. Unlike the other helpers, both calls enqueue a PSCallbackWithRetry
 * subclass. After reporting a failure to the listener, each override passes the call on to the
 * base class's onFailure: with a null Throwable for a bad status, or with the real Throwable for a
 * transport error.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperRewardedAdsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetry;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperRewardedAdsImpl implements PSNetworkHelper {

    /**
     * Null until setRewardedAdsApi runs, which happens only when the domain is RewardedAds.
     */
    public PSNetworkHelperRewardedAdsApi mRewardedAdsApiService;



    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Defaults the call timeout to 10 seconds.
        this(baseUrl, domain, 10,cookieJar);
    }

    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, long callTimeout, PSNetworkCookieJar cookieJar) {
        Retrofit.Builder retrofitBuilder;

        // Other domains leave no service, so redeemAd and verifyAd need a helper made for
        // RewardedAds.
        if (domain == PSNetworkDomain.RewardedAds) {
            // provide api
            retrofitBuilder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), callTimeout, baseUrl, cookieJar);
            setRewardedAdsApi(provideRewardedAdsApi(retrofitBuilder));
        }
    }

    public PSNetworkHelperRewardedAdsApi getRewardedAdsApi() {
        return mRewardedAdsApiService;
    }

    /**
     * Each call creates a separate OkHttpClient, so timeouts and cookies are set per helper, not
     * globally.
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
     * Builds Retrofit from the prepared builder and returns the generated
     * PSNetworkHelperRewardedAdsApi implementation.
     */
    public PSNetworkHelperRewardedAdsApi provideRewardedAdsApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperRewardedAdsApi.class);
    }

    @Override
    public void redeemAd(String adId, String externalCustomerIdToken, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> listener) {
        // adId and externalCustomerIdToken go to the service in that order. The anonymous subclass
        // overrides both callbacks of PSCallbackWithRetry.
        getRewardedAdsApi().redeemAd(adId, externalCustomerIdToken).enqueue(new PSCallbackWithRetry<>() {
            @Override
            public void onResponse(@NonNull Call<PSAdRewardRedeemResultModel> call, @NonNull Response<PSAdRewardRedeemResultModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx status counts as success even with no body, so the third argument may
                    // be null here.
                    listener.onSuccess(response.message(), null, response.body());
                }else{
                    // The detail joins the message and code with a space, e.g. "Not Found 404".
                    // For a non-2xx status Retrofit's body() is null, so the third argument is
                    // null here.
                    listener.onFailure("Error", response.message() + " " + response.code(), response.body());
                    super.onFailure(call, null);
                }
            }
            @Override
            public void onFailure(@NonNull Call<PSAdRewardRedeemResultModel> call, @NonNull Throwable t) {
                // The listener hears about a transport error before the base class receives the
                // same Throwable.
                listener.onFailure("Error", t.getLocalizedMessage(), null);
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void verifyAd(String externalTransactionId, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> listener) {
        // The transaction id is passed unchanged. This call uses the same retry base class as
        // redeemAd.
        getRewardedAdsApi().verifyAd(externalTransactionId).enqueue(new PSCallbackWithRetry<>() {
            @Override
            public void onResponse(@NonNull Call<RewardedAdsVerifyModel> call, @NonNull Response<RewardedAdsVerifyModel> response) {
                // Both checks must pass before the success branch calls toString on the body.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(response.body().toString(), null, response.body());
                }else{
                    // A 200 with a null body reaches this branch too, giving a detail such as "OK
                    // 200" when the server sends that reason phrase.
                    listener.onFailure("Error", response.message() + " " + response.code(), null);
                    // As in redeemAd, the listener is told first, then the base class gets the
                    // call with no Throwable. A success with no body is a failure too.
                    super.onFailure(call, null);
                }
            }
            @Override
            public void onFailure(@NonNull Call<RewardedAdsVerifyModel> call, @NonNull Throwable t) {
                // The listener gets only the localized message, and the base class then gets the
                // full Throwable.
                listener.onFailure("Error", t.getLocalizedMessage(), null);
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The only writer of mRewardedAdsApiService, called from the constructor's RewardedAds branch.
     */
    public void setRewardedAdsApi(PSNetworkHelperRewardedAdsApi mRewardedAdsApiService) {
        this.mRewardedAdsApiService = mRewardedAdsApiService;
    }
}
