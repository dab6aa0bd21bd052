/*
 * Retrofit calls to the authentication host that validate a client JWT, returning parsed identity
 * data, or log that JWT out.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Defines Retrofit methods to interface with Authentication Domain
 */

public interface PSNetworkHelperAuthDomainApi {

    /**
     * The jwt is sent verbatim as the Authorization header, so it must already include any scheme
     * prefix.
     */
    @GET("api/authentication/v2")
    Call<PSAuthDataModel> validateClientJwt(
            @Header("Authorization") String jwt);

    @POST("api/authentication/logout")
    Call<Void> logoutClientJwt(
            @Header("Authorization") String jwt);
}
