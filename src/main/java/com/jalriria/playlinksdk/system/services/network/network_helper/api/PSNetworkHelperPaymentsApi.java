/*
 * Purchase calls against the payments API. Completing a receipt and requesting a token both post
 * caller-built bodies. A receipt is looked up by its id in the path, and restore returns a list of
 * receipt models.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Defines Retrofit methods to interface with Payments Domain
 */

public interface PSNetworkHelperPaymentsApi {

    @POST("api/payments/complete")
    Call<Void> completePurchaseReceipt(
            @Body RequestBody body);

    @GET("api/payments/receipt/{receipt}")
    Call<PaymentsUserTokenModel> getPurchaseReceipt(
            @Path("receipt") String receipt);

    /**
     * Although named get, this is a POST, because the request data travels in the body.
     */
    @POST("api/payments/token")
    Call<PaymentsUserTokenModel> getPurchaseToken(
            @Body RequestBody body);

    @GET("api/payments/restore")
    Call<List<PaymentRestoreReceiptModel>> restorePurchase();
}
