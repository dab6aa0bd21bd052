/*
 * Base Retrofit callback that resends a failed call by cloning it and enqueuing the clone with
 * this same callback object. Because the object is reused, the retry count carries over from one
 * attempt to the next.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Retrofit callback that sends the call again when it fails, up to TOTAL_RETRIES more times.
 * Subclasses hand failures, HTTP errors included (with a null Throwable), to onFailure.
 */
public abstract class PSCallbackWithRetry<T> implements Callback<T> {

    private static final int TOTAL_RETRIES = 3;

    private int mRetryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The post-increment compares before counting up, so counts 0, 1 and 2 retry and the
        // fourth failure stops. A Retrofit Call runs only once, hence the clone.
        if (mRetryCount++ < TOTAL_RETRIES) {
            call.clone().enqueue(this);
        }
    }
}
