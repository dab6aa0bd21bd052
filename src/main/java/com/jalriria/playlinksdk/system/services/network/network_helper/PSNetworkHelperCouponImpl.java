/*
 * Wraps the coupon validation and redemption endpoints behind asynchronous calls that report back
 * through a listener. The constructor builds an OkHttp client and a Retrofit builder with a Gson
 * converter, then stores the generated API proxy. Both request methods read that proxy, enqueue a
 * call and turn each outcome into onSuccess with the parsed model or onFailure with a
 * PSCouponError. The proxy is built only when the domain is Coupon; otherwise the field stays null
 * until setCouponApi supplies one.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCouponDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperCouponImpl implements PSNetworkHelper {
    /**
     * The Retrofit proxy used by both request methods; setCouponApi can replace the one built in
     * the constructor.
     */
    public PSNetworkHelperCouponDomainApi mCouponApiService;

    public PSNetworkHelperCouponImpl(final String url, final PSNetworkDomain domain,
                                     final PSNetworkCookieJar cookieJar) {
        // Uses a 10-second default timeout, since provideRetrofitBuilder applies the value in
        // TimeUnit.SECONDS.
        this(url, domain, 10, cookieJar);
    }

    public PSNetworkHelperCouponImpl(final String url, final PSNetworkDomain domain,
                                     final long apiCallTimeout, final PSNetworkCookieJar cookieJar) {
        if (domain == PSNetworkDomain.Coupon) {
            // Gson reads and writes only fields marked with its @Expose annotation, so model
            // fields without it stay unset after parsing.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            setCouponApi(provideCouponApi(provideRetrofitBuilder(gson, apiCallTimeout, url, cookieJar)));
        }
    }

    public PSNetworkHelperCouponDomainApi getCouponApi() {
        return mCouponApiService;
    }

    @Override
    public void validateCouponNetworkCall(String coupon, final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> onListener) {
        // The call is enqueued rather than executed, so this method returns at once and the
        // listener runs later on Retrofit's callback executor.
        Call<PSCouponDataModel> call = getCouponApi().validateCoupon(coupon);
        call.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(Call<PSCouponDataModel> responseCall, Response<PSCouponDataModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The model's toString text goes in the first slot and the parsed model in
                        // the third; the second slot is null on success.
                        onListener.onSuccess(response.body().toString(), null, response.body());
                    }
                } else {
                    try {
                        // For an error status, the raw error body text becomes the message and the
                        // HTTP status (for example 404) becomes the code; reading the body can
                        // throw IOException, which falls back to the text "error" with the same
                        // code.
                        onListener.onFailure("validateCoupon", new PSCouponError(response.errorBody().string(), response.code()), null);
                    } catch (IOException e) {
                        onListener.onFailure("validateCoupon", new PSCouponError("error", response.code()), null);
                    }
                }
            }
            @Override
            public void onFailure(Call<PSCouponDataModel> responseCall, Throwable t) {
                // No HTTP response exists here, for example after a timeout or a lost connection,
                // so the fixed code 1001 is reported instead of a status.
                onListener.onFailure("validateCoupon", new PSCouponError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void redeemCouponNetworkCall(String coupon, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> onListener) {
        Call<PSCouponDataModel> call = getCouponApi().redeemCoupon(coupon);

        call.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(Call<PSCouponDataModel> responseCall, Response<PSCouponDataModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        onListener.onSuccess(response.body().toString(), null, response.body());
                    }
                } else {
                    // Unlike validation, an error here reports the HTTP reason phrase from the
                    // status line rather than the error body.
                    onListener.onFailure("redeemCoupon", new PSCouponError(response.message(), response.code()), null);
                }
            }
            @Override
            public void onFailure(Call<PSCouponDataModel> responseCall, Throwable t) {
                onListener.onFailure("redeemCoupon", new PSCouponError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    public PSNetworkHelperCouponDomainApi provideCouponApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder.build().create(PSNetworkHelperCouponDomainApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(final Gson gson,
                                                   final long apiCallTimeout,
                                                   final String baseUrl,
                                                   final PSNetworkCookieJar cookieJar) {
        // callTimeout bounds the whole call, including connect, write, read and redirects; the
        // cookie jar's cookies are sent with these requests and updated from their responses.
        final OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(apiCallTimeout, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end in
        // '/', so the caller's url must end with one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setCouponApi(final PSNetworkHelperCouponDomainApi psNetworkHelperCouponDomainApi) {
        this.mCouponApiService = psNetworkHelperCouponDomainApi;
    }
}
