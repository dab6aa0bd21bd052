/*
 * Declares one Retrofit POST per user event type. Each takes a RequestBody the caller has already
 * built and returns a Call<Void>, so the caller learns from the HTTP status alone whether the
 * event was accepted.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Defines Retrofit methods to interface with User Service, one endpoint per event type
 */

public interface PSNetworkHelperUserServiceApi {

    /**
     * The body is sent as given, so its content type and encoding come from whatever RequestBody
     * the caller builds.
     */
    @POST("api/user/login")
    Call<Void> sendLoginEvent(
            @Body RequestBody body);

    @POST("api/user/custom")
    Call<Void> sendCustomEvent(
            @Body RequestBody body);

    @POST("api/user/purchase")
    Call<Void> sendPurchaseEvent(
            @Body RequestBody body);

    @POST("api/user/spend")
    Call<Void> sendDailySpendEvent(
            @Body RequestBody body);

    @POST("api/user/campaign")
    Call<Void> sendCampaignEvent(
            @Body RequestBody body);

    @POST("api/user/level")
    Call<Void> sendGameLevelEvent(
            @Body RequestBody body);
}
