// Stand-in for the ironSource mediation SDK (not served): the SDK's log, written to Android's log;
// levels 0 to 3 go from debug to error.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLoggerManager extends IronSourceLogger {
    private static final IronSourceLoggerManager sLogger = new IronSourceLoggerManager();

    public static IronSourceLoggerManager getLogger() {
        return sLogger;
    }

    public void log(IronSourceTag tag, String message, int logLevel) {
        Log.println(Log.DEBUG + logLevel, "IronSource " + tag, message);
    }
}
