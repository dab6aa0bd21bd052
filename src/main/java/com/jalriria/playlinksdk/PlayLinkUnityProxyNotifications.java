/*
 * Forwards each intent from the Unity layer to PlayLinkSDK.notifications(), which is fetched again
 * on every call.
 */
package com.jalriria.playlinksdk;

import android.content.Intent;

import com.jalriria.playlinksdk.api.PSDomainNotifications;

/**
 * Notifications proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyNotifications implements PSDomainNotifications {
    /**
     * Hands the SDK an intent the app received.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // The intent is passed on as received, and a null intent is not checked here.
        PlayLinkSDK.notifications().onNewIntent(intent);
    }
}
