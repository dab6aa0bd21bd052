// Stand-in for the ad-monitoring SDK's touch detector (not served): keeps the time of the last touch on a
// monitored ad screen, by which a later ad click is told from a touch.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    /** Event time (uptime milliseconds) of the last touch, 0 before any. */
    public static volatile long lastTouchTime;

    public static void activityOnTouch(MotionEvent event) {
        lastTouchTime = event.getEventTime();
    }
}
