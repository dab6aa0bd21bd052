// Stand-in for the ad-monitoring SDK's bridge (not served): every monitored SDK is enabled here,
// and a call that is not monitored answers the empty value of its type.
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

public class DexBridge {
    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /** The empty value for a JVM type descriptor: "" for a String, null for any other object. */
    public static Object generateEmptyObject(String typeDescriptor) {
        return "Ljava/lang/String;".equals(typeDescriptor) ? "" : null;
    }

    /** Starts timing a monitored call, given as "sdkPackage|signature", when its SDK is enabled. */
    public static void startMeasureIfSDKEnabled(String packageAndSignature) {
        int bar = packageAndSignature.indexOf('|');
        String sdkPackage = packageAndSignature.substring(0, bar);
        if (isSDKEnabled(sdkPackage)) {
            StartTimeStats.getInstance().startMeasure(sdkPackage, packageAndSignature.substring(bar + 1));
        }
    }
}
