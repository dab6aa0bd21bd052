/*
 * Static helper that formats the current thread's call stack as text for BI payloads.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

public class BiUtilities {

    /**
     * The calling thread's stack, for a BI payload's call_stack.
     */
    public static String logStackTrace() {
        // The new Throwable records the stack at this point, so the text begins with logStackTrace
        // itself.
        return Log.getStackTraceString(new Throwable());
    }
}
