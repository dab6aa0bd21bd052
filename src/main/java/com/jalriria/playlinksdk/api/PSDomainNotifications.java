package com.jalriria.playlinksdk.api;

import android.content.Intent;

/**
 * Notifications domain.
 */
public interface PSDomainNotifications {

    /**
     * Hands the SDK an intent the app received, such as a deep link or a notification tap.
     */
    void onNewIntent(Intent intent);
}
