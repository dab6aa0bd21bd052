// Stand-in for the ad-monitoring SDK's start-time statistics (not served): records whether a launcher
// activity is launching, and how long each monitored call took.
package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    public enum LaunchStatus { LauncherActivity }

    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<LaunchStatus, Boolean> launching = new HashMap<>();
    private final Map<String, Long> started = new HashMap<>();
    /** Monitored call signature to its last duration in nanoseconds. */
    public final Map<String, Long> durations = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void setLaunching(boolean isLaunching, LaunchStatus status) {
        launching.put(status, isLaunching);
    }

    public synchronized boolean isLaunching(LaunchStatus status) {
        return Boolean.TRUE.equals(launching.get(status));
    }

    public synchronized void startMeasure(String sdkPackage, String signature) {
        started.put(signature, System.nanoTime());
    }

    public synchronized void stopMeasure(String signature) {
        Long start = started.remove(signature);
        if (start != null) {
            durations.put(signature, System.nanoTime() - start);
        }
    }
}
