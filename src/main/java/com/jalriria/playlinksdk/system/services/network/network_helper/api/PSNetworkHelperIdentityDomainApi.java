/*
 * An email-based identity flow. The first call asks for a code; the second sends email, code and
 * source app and returns an IdentityTokenModel; the third checks a JWT passed in the Authorization
 * header.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Defines Retrofit methods to interface with Identity Domain
 */

public interface PSNetworkHelperIdentityDomainApi {

    /**
     * Asks for a validation code to be sent to the email.
     */
    @FormUrlEncoded
    @POST("api/identity/email")
    Call<Void> setIdentityEmail(
            @Field("email") String email);

    @FormUrlEncoded
    @POST("api/identity/email/validate")
    Call<IdentityTokenModel> setValidateEmail(
            @Field("email") String email,
            @Field("code") String code,
            @Field("sourceApp") String sourceApp);

    /**
     * The jwt string becomes the whole header value, so any scheme prefix must already be part of
     * it.
     */
    @GET("api/identity/validate")
    Call<Void> validateIdentityJwt(
            @Header("Authorization") String jwt);
}
