/*
 * A content provider used only as a startup hook: the platform creates it when the app process
 * starts, before app code asks for it, and its onCreate builds the PlayLink manager through
 * internalInstance. attachInfo rejects a manifest entry whose authority is the bare class name.
 * Every data method returns null or zero, so the provider serves no content.
 */
package com.jalriria.playlinksdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class PSPlaylinkInitProvider extends ContentProvider {

    private static final String SDKName = "PlayLinkSDK";
    private static final String TAG = PSPlaylinkInitProvider.class.getSimpleName();

    @Override
    public void attachInfo(final Context context, final ProviderInfo info) {

        if (info == null) {
            throw new NullPointerException(String.format("%s ProviderInfo cannot be null.", TAG));
        }

        // Checked before super.attachInfo, so a bad authority stops startup before the provider
        // takes on that info.
        if ("com.jalriria.playlinksdk.PSPlaylinkInitProvider".equals(info.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a "
                    + "missing applicationId variable in application's path build.gradle.");
        }

        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {

        Log.v(TAG, String.format("%s::onCreate", TAG));

        // It's possible, although unlikely, that getContext() could return null.
        if (getContext() != null) {
            // A null result means the SDK did not start; this is only logged and does not stop the
            // app.
            PSPlaylinkManager playlinkManager = PSPlaylinkManager.internalInstance(getContext());
            if (playlinkManager == null) { // Init fails.
                Log.i(TAG, SDKName + " initialization unsuccessful");
            } else {
                Log.d(TAG, SDKName + " initialization successful");
            }
        }
        // The returned value does not depend on whether the SDK started.
        return false;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // No data is served; query, getType and insert return null, while delete and update report
        // zero rows.
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
