// Stand-in for the ad-monitoring SDK's location monitor (not served): records each location that reaches a
// monitored SDK inside an intent's extras.
package com.safedk.android.internal.partials;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationBridge {
    /** Each access, in order, as "sdkPackage where extraKey". */
    public static final List<String> accesses = new CopyOnWriteArrayList<>();

    public static void monitorLocationAccess(String sdkPackage, Intent intent, String where) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof Location) {
                Logger.d("LocationBridge", sdkPackage + " gets a location in " + where);
                accesses.add(sdkPackage + " " + where + " " + key);
            }
        }
    }
}
