// Stand-in for the Singular SDK (not served): the custom user id that Singular's reports are tied to.
package com.singular.sdk;

public class Singular {
    private static String sCustomUserId;

    public static void setCustomUserId(String customUserId) {
        // Only stored; Singular reports it with events.
        sCustomUserId = customUserId;
    }

    public static void unsetCustomUserId() {
        sCustomUserId = null;
    }

    public static String getCustomUserId() {
        return sCustomUserId;
    }
}
