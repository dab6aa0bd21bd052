/*
 * A single GET that fills DevelopmentModel from posts/{id}; the int id is written straight into
 * the path.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Defines Retrofit methods to interface with the Development placeholder API
 */

public interface PSNetworkHelperDevelopmentApi {

    @GET("posts/{id}")
    Call<DevelopmentModel> getPostData(
            @Path("id") int id);
}
