/*
 * One Retrofit endpoint that posts a caller-built body to the BI events path. Call<Void> discards
 * any response body, leaving only the status and headers.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Defines Retrofit methods to interface with BI Service
 */

public interface PSNetworkHelperBIServiceApi {

    @POST("api/bi/events")
    Call<Void> sendDataToBi(
            @Body RequestBody body);
}
