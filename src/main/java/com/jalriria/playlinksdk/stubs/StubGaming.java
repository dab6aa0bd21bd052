/*
 * Implements the gaming call only by writing a debug log line, so the version is discarded.
 */
package com.jalriria.playlinksdk.stubs;

import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainGaming;

/**
 * The gaming domain the SDK hands out while it is not activated: it records nothing.
 */
public class StubGaming implements PSDomainGaming {

    /**
     * The simple class name, StubGaming, is used as the log tag.
     */
    private static final String TAG = StubGaming.class.getSimpleName();

    @Override
    public void setPlaylinkUnityVersion(String version) {
        // The version appears only in the log text and is kept nowhere.
        Log.d(TAG, "setPlaylinkUnityVersion: the SDK is not activated, version " + version + " is not recorded");
    }
}
