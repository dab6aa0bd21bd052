package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class FacebookPimBridge {


    public static Cursor contentResolverQuery(ContentResolver targetInstance, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("FacebookPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/FacebookPimBridge;->contentResolverQuery(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        // A false check returns a null Cursor instead of querying. Otherwise the arguments are
        // forwarded unchanged.
        return PimBridge.isPIMEnabled("com.facebook", PimBridge.reportUserDataAccess("com.facebook", uri, "android.content.ContentResolver.query"))?targetInstance.query(uri, projection, selection, selectionArgs, sortOrder):null;
    }

    public static InputStream contentResolverOpenInputStream(ContentResolver targetInstance, Uri uri) throws FileNotFoundException {
        Logger.d("FacebookPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/FacebookPimBridge;->contentResolverOpenInputStream(Landroid/content/ContentResolver;Landroid/net/Uri;)Ljava/io/InputStream;");
        // When blocked, it throws the same FileNotFoundException type that openInputStream already
        // declares, with no message. That lets the caller's existing handler for a missing file
        // deal with it.
        if (!PimBridge.isPIMEnabled("com.facebook", PimBridge.reportUserDataAccess("com.facebook", uri, "android.content.ContentResolver.openInputStream"))) {
            throw new FileNotFoundException();
        }
        return targetInstance.openInputStream(uri);
    }
}
