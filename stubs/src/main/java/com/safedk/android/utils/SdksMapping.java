// Stand-in for the ad-monitoring SDK's table of monitored SDKs (not served): an SDK's UUID is derived from
// its package name.
package com.safedk.android.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SdksMapping {
    public static String getSdkUUIDByPackage(String sdkPackage) {
        return UUID.nameUUIDFromBytes(sdkPackage.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
