/*
 * Pairs a deep-link intent with its parsed key/value payload under the fixed name deep_link,
 * timestamped at construction. Both parts start null and are set afterwards, so readers must allow
 * for either being absent.
 */
package com.jalriria.playlinksdk.system.events;

import android.content.Intent;

import java.util.Date;
import java.util.HashMap;

/**
 * A deep link reached the app, either as the intent that carried it or as its parsed payload.
 */
public class PSDeepLinkEvent extends PSEvent {

    /**
     * Every instance takes this name, and it is the name the notifications logic publishes the
     * event under.
     */
    public static final String EVENT_NAME = "deep_link";

    public HashMap<String, String> mNotificationPayload;
    public Intent mNotificationIntent;

    public PSDeepLinkEvent() {
        super(EVENT_NAME, new Date());
    }

    public HashMap<String, String> getNotificationPayload() {
        return mNotificationPayload;
    }

    public void setNotificationPayload(HashMap<String, String> notificationPayload) {
        mNotificationPayload = notificationPayload;
    }

    public Intent getNotificationIntent() {
        return mNotificationIntent;
    }

    public void setNotificationIntent(Intent notificationIntent) {
        mNotificationIntent = notificationIntent;
    }
}
