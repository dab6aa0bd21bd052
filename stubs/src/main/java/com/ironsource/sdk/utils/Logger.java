// Stand-in for the ironSource mediation SDK's logger (not served): writes to Android's log.
package com.ironsource.sdk.utils;

import android.util.Log;

public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
