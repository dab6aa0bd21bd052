// Stand-in for the ad-monitoring SDK's caught-exception event (not served): the SDK it concerns and its report.
package com.safedk.android.analytics.events;

import org.json.JSONObject;

public class CaughtCrashEvent {
    public final String sdkPackage;
    public final JSONObject payload;

    public CaughtCrashEvent(String sdkPackage, JSONObject payload) {
        this.sdkPackage = sdkPackage;
        this.payload = payload;
    }
}
