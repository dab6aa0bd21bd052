// Stand-in for the ad-monitoring SDK's event collector (not served): keeps, in order, each event it would send
// to the SDK's servers, so a run can read them.
package com.safedk.android.analytics;

import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsCollector {
    private static final StatsCollector instance = new StatsCollector();

    public final List<CaughtCrashEvent> events = new CopyOnWriteArrayList<>();

    public static StatsCollector getInstance() {
        return instance;
    }

    public void reportEvent(CaughtCrashEvent event) {
        Logger.d("StatsCollector", "event of " + event.sdkPackage + ": " + event.payload);
        events.add(event);
    }
}
