/*
 * Wraps the package-management Retrofit service and reports a version check to a listener. When
 * the domain is PackageManagement, the constructor builds an OkHttp client with a timeout in
 * seconds and the given cookie jar, adds a Gson converter limited to @Expose fields, and stores
 * the generated service. getVersion forwards its three strings to that service, enqueues the call,
 * and maps the response or error onto the listener's three-argument callbacks.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPackageManagementApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {

    /**
     * Null unless the constructor received PackageManagement, because setPackageApi is the only
     * writer and is reached only through that branch.
     */
    public PSNetworkHelperPackageManagementApi mApkApiService;

    public PSNetworkHelperPackageManagementImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Uses a 10-second call timeout.
        this(baseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperPackageManagementImpl(String baseUrl, PSNetworkDomain domain, long callTimeout, PSNetworkCookieJar cookieJar) {
        Retrofit.Builder retrofitBuilder;

        // Only a matching domain creates the service, so one class cannot be built for another
        // domain's endpoints.
        if (domain == PSNetworkDomain.PackageManagement) {
            // provide api
            retrofitBuilder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), callTimeout, baseUrl, cookieJar);
            setPackageApi(provideApkApi(retrofitBuilder));
        }
    }

    public PSNetworkHelperPackageManagementApi getPackageManagementApi() {
        return mApkApiService;
    }

    @Override
    public void getVersion(String bundleId, String platform, String currentVersionCode, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> listener) {
        // bundleId, platform and currentVersionCode are passed unchanged to getApkVersion, in that
        // order.
        Call<PSPackageManagementVersionCheckModel> resultCall = getPackageManagementApi().getApkVersion(bundleId, platform, currentVersionCode);

        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<PSPackageManagementVersionCheckModel> call, @NonNull Response<PSPackageManagementVersionCheckModel> response) {
                if (response.isSuccessful()) {
                    // The argument order differs from the development helper: the status code
                    // comes first as text, e.g. "200", then null, then the parsed model.
                    listener.onSuccess(String.valueOf(response.code()),null, response.body());
                } else {
                    // For a failed status, e.g. 500, the listener gets the reason phrase, "500"
                    // and a null model.
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PSPackageManagementVersionCheckModel> call, @NonNull Throwable t) {
                // Both strings come from one Throwable. getLocalizedMessage returns getMessage
                // unless the exception overrides it, so they usually match.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });

    }

    /**
     * The constructor calls this with the builder from provideRetrofitBuilder. create returns a
     * proxy whose methods produce Call objects for the interface's annotated endpoints.
     */
    public PSNetworkHelperPackageManagementApi provideApkApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperPackageManagementApi.class);
    }


    public Retrofit.Builder provideRetrofitBuilder(com.google.gson.Gson gson, long callTimeout, String mBaseUrl, PSNetworkCookieJar cookieJar) {
        // Each call to this builds a new OkHttpClient, so each helper instance has its own
        // connection pool. The cookie jar is the part shared with the caller.
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(new OkHttpClient.Builder()
                        .callTimeout(callTimeout, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setPackageApi(PSNetworkHelperPackageManagementApi mApkApiService) {
        this.mApkApiService = mApkApiService;
    }
}
