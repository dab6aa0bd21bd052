/*
 * Declares the two Retrofit calls for rewarded ads. A GET checks one transaction and returns a
 * RewardedAdsVerifyModel, and a form POST redeems an ad for a customer token and returns a
 * PSAdRewardRedeemResultModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Defines Retrofit methods to interface with Rewarded Ads Domain
 */

public interface PSNetworkHelperRewardedAdsApi {

    /**
     * The transaction id goes into the URL path, and Retrofit encodes it as a single path segment.
     */
    @GET("api/rewarded-ads/verify/{transactionId}")
    Call<RewardedAdsVerifyModel> verifyAd(
            @Path("transactionId") String externalTransactionId);

    /**
     * FormUrlEncoded is what lets the Field parameter be sent as a form body, so the token travels
     * in the body and the ad id in the path.
     */
    @FormUrlEncoded
    @POST("api/rewarded-ads/redeem/{adId}")
    Call<PSAdRewardRedeemResultModel> redeemAd(
            @Path("adId") String adId,
            @Field("token") String externalCustomerIdToken);
}
