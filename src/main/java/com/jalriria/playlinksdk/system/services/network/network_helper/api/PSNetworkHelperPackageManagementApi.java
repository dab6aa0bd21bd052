/*
 * One version check for the host package: bundle id, platform and current version code go out as
 * query parameters, with the version code as a string, and the answer maps to
 * PSPackageManagementVersionCheckModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Defines Retrofit methods to interface with Package Management Domain
 */

public interface PSNetworkHelperPackageManagementApi {

    @GET("api/packages/version")
    Call<PSPackageManagementVersionCheckModel> getApkVersion(
            @Query("bundleId") String bundleId,
            @Query("platform") String platform,
            @Query("versionCode") String currentVersionCode);
}
