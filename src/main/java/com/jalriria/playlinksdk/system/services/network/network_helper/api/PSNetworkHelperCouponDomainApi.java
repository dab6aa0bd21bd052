/*
 * Coupon calls against the coupon API. Validation sends the code as a query parameter and
 * redemption sends it as a form field; both parse the reply into PSCouponDataModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Defines Retrofit methods to interface with Coupon Domain
 */

public interface PSNetworkHelperCouponDomainApi {

    @GET("api/coupon/validate")
    Call<PSCouponDataModel> validateCoupon(
            @Query("coupon") String coupon);

    @FormUrlEncoded
    @POST("api/coupon/redeem")
    Call<PSCouponDataModel> redeemCoupon(
            @Field("coupon") String coupon);
}
