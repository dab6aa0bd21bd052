/*
 * Retrofit endpoints for cross-promotion rewards and links. Rewards are listed, saved from a
 * caller-built body and deleted by id. Links are fetched either by an id in the path or by four
 * query parameters.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Defines Retrofit methods to interface with Cross Promo Domain
 */

public interface PSNetworkHelperCrossPromoApi {

    @GET("api/crosspromo/rewards")
    Call<PSCrossPromoRewardModel> getCrossPromoRewards();

    @GET("api/crosspromo/link/{linkId}")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLink(
            @Path("linkId") String linkId);

    /**
     * Retrofit URL-encodes the reward id into its path segment, so a slash in the id does not add
     * a segment.
     */
    @DELETE("api/crosspromo/rewards/{rewardId}")
    Call<Void> deleteCrossPromoReward(
            @Path("rewardId") String rewardId);

    @POST("api/crosspromo/rewards")
    Call<Void> saveCrossPromoReward(
            @Body RequestBody body);

    /**
     * Retrofit leaves out any query parameter passed as null, so callers can send only the ids
     * they have.
     */
    @GET("api/crosspromo/link")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams(
            @Query("consistentId") String consistentId,
            @Query("contextualId") String contextualId,
            @Query("countryCode") String countryCode,
            @Query("languageCode") String languageCode);
}
