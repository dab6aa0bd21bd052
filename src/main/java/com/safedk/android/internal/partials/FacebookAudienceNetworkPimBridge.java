package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.utils.Logger;

public class FacebookAudienceNetworkPimBridge {


    public static Cursor contentResolverQuery(ContentResolver targetInstance, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("FacebookAudienceNetworkPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkPimBridge;->contentResolverQuery(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        // When the check is false, the caller gets a null Cursor, the same as a query with no
        // result. Otherwise all arguments go to the resolver unchanged.
        return PimBridge.isPIMEnabled("com.facebook.ads", PimBridge.reportUserDataAccess("com.facebook.ads", uri, "android.content.ContentResolver.query"))?targetInstance.query(uri, projection, selection, selectionArgs, sortOrder):null;
    }

    public static void contentResolverRegisterContentObserver(ContentResolver targetInstance, Uri uri, boolean notifyForDescendents, ContentObserver observer) {
        Logger.d("FacebookAudienceNetworkPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkPimBridge;->contentResolverRegisterContentObserver(Landroid/content/ContentResolver;Landroid/net/Uri;ZLandroid/database/ContentObserver;)V");
        // When the check is false, nothing is registered and no error is raised. The observer
        // simply never gets notifications for this URI.
        if (PimBridge.isPIMEnabled("com.facebook.ads", PimBridge.reportUserDataAccess("com.facebook.ads", uri, "android.content.ContentResolver.registerContentObserver")))
            targetInstance.registerContentObserver(uri, notifyForDescendents, observer);
    }
}
