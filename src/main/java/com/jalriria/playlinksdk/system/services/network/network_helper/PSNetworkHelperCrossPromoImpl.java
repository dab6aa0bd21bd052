/*
 * Wraps the cross-promotion endpoints, which fetch rewards, fetch a link by id or by segmentation
 * values, delete a reward and store a reward, behind asynchronous calls that report through a
 * listener. The constructor builds an OkHttp client with a whole-call timeout and the shared
 * cookie jar, passes it to a Retrofit builder with an @Expose-only Gson converter, and keeps the
 * generated proxy. Each request method reads that proxy, enqueues its call and maps three outcomes
 * onto the listener: a success status, an error status, or a transport failure with no response.
 * Most methods pass the status code as text in a string slot, while the store call reports a
 * Boolean first.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCrossPromoApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperCrossPromoImpl implements PSNetworkHelper {
    /**
     * The Retrofit proxy shared by every request method; it is null unless the domain was
     * CrossPromo or setCrossPromoApi was called.
     */
    public PSNetworkHelperCrossPromoApi mCrossPromoApiService;

    /**
     * Fixed text passed to onSuccess after a delete, because that call's Void type carries no body
     * to report.
     */
    private static String DELETE_RESPONSE_MESSAGE = "Reward deleted";

    public PSNetworkHelperCrossPromoImpl(final String url, final PSNetworkDomain domain,
                                         final PSNetworkCookieJar cookieJar) {
        // Uses a 10-second default whole-call timeout, counted in seconds by
        // provideRetrofitBuilder.
        this(url, domain, 10, cookieJar);
    }

    public PSNetworkHelperCrossPromoImpl(final String url, final PSNetworkDomain domain,
                                         final long apiCallTimeout, final PSNetworkCookieJar cookieJar) {
        if (domain == PSNetworkDomain.CrossPromo) {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Builds the client, converter and proxy in one chain, so the proxy is ready before
            // any request method runs.
            setCrossPromoApi(provideCrossPromoApi(provideRetrofitBuilder(gson, apiCallTimeout, url, cookieJar)));
        }
    }

    public PSNetworkHelperCrossPromoApi getCrossPromoApi() {
        return mCrossPromoApiService;
    }

    public PSNetworkHelperCrossPromoApi provideCrossPromoApi(Retrofit.Builder retrofitBuilder) {
        // Each call builds a new Retrofit instance from the builder and creates the interface
        // proxy from it.
        return retrofitBuilder.build().create(PSNetworkHelperCrossPromoApi.class);
    }

    public void setCrossPromoApi(final PSNetworkHelperCrossPromoApi psNetworkHelperCrossPromoApi) {
        this.mCrossPromoApiService = psNetworkHelperCrossPromoApi;
    }

    public Retrofit.Builder provideRetrofitBuilder(final Gson gson,
                                                   final long apiCallTimeout,
                                                   final String baseUrl,
                                                   final PSNetworkCookieJar cookieJar) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(apiCallTimeout, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        // Retrofit's baseUrl throws IllegalArgumentException when the path lacks a trailing '/',
        // so the url must end with one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public void getCrossPromoRewards(final PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> onListener) {
        Call<PSCrossPromoRewardModel> call = getCrossPromoApi().getCrossPromoRewards();
        call.enqueue(new Callback<PSCrossPromoRewardModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoRewardModel> responseCall, Response<PSCrossPromoRewardModel> response) {
                if (response.isSuccessful()) {
                    // Success passes the HTTP status as text (for example "200"), then null, then
                    // the parsed body; Retrofit gives a null body for 204 or 205 responses.
                    onListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    // For an error status, the first slot holds the HTTP reason phrase and the
                    // second holds the status code as text, for example "Not Found" and "404"; the
                    // model slot is null.
                    onListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoRewardModel> call, Throwable t) {
                // No response exists here, so both string slots come from the throwable; by
                // default getLocalizedMessage returns the same text as getMessage.
                onListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getCrossPromoLink(String linkId, final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> onListener) {
        // linkId goes to the API's getCrossPromoLink, and outcomes are mapped exactly as in
        // getCrossPromoRewards.
        Call<PSCrossPromoLinkResultModel> call = getCrossPromoApi().getCrossPromoLink(linkId);
        call.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> responseCall, Response<PSCrossPromoLinkResultModel> response) {
                if (response.isSuccessful()) {
                    onListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    onListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                onListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void deleteCrossPromoRewardById(String rewardId, final PSNetworkCallbackListener<String, String, String> onListener) {
        // The Void type discards any response body, so success reports DELETE_RESPONSE_MESSAGE
        // instead of server data.
        Call<Void> call = getCrossPromoApi().deleteCrossPromoReward(rewardId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    onListener.onSuccess(String.valueOf(response.code()), null, DELETE_RESPONSE_MESSAGE);
                } else {
                    onListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void storeCrossPromoReward(JsonObject body, final PSNetworkCallbackListener<Boolean, String, String> onListener) {
        // The JsonObject is sent as its toString text in a UTF-8 JSON request body, so the Gson
        // converter and its @Expose filter do not apply to it.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Call<Void> call = getCrossPromoApi().saveCrossPromoReward(requestBody);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()) {
                    // This listener is typed Boolean, String, String: success reports true, the
                    // HTTP reason phrase and the status code as text.
                    onListener.onSuccess(true, response.message(), String.valueOf(response.code()));
                } else {
                    try {
                        // An error reports false with the raw error body text; if reading that
                        // body throws IOException, the reason phrase is used instead.
                        onListener.onFailure(false, response.errorBody().string(), String.valueOf(response.code()));
                    } catch (IOException e) {
                        onListener.onFailure(false, response.message(), String.valueOf(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // With no response there is no status, so the code slot is null and only the
                // throwable's localized message is passed on.
                onListener.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void getSegmentedCrossPromoLink(String consistentId, String contextualId, String countryCode, String languageCode, final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> onListener) {
        // The four segmentation values go to getCrossPromoLinkWithParams in this order, and
        // results are mapped exactly as in getCrossPromoLink.
        Call<PSCrossPromoLinkResultModel> call = getCrossPromoApi().getCrossPromoLinkWithParams(consistentId, contextualId, countryCode, languageCode);
        call.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> responseCall, Response<PSCrossPromoLinkResultModel> response) {
                if (response.isSuccessful()) {
                    onListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    onListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                onListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }
}
