// Stand-in for the ad-monitoring SDK's bridge (not served): every monitored SDK is enabled here,
// and a call that is not monitored answers the empty value of its type.
package com.safedk.android.internal;

public class DexBridge {
    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /** The empty value for a JVM type descriptor: "" for a String, null for any other object. */
    public static Object generateEmptyObject(String typeDescriptor) {
        return "Ljava/lang/String;".equals(typeDescriptor) ? "" : null;
    }
}
