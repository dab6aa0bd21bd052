/*
 * An abstract base that gives subclasses a log-tag hook and a null check that logs under that tag.
 */
package com.jalriria.playlinksdk.system.domain_logic;

import android.util.Log;

/**
 * Base of the domain logic objects: the tag each one logs under and the null check that logs an
 * error when a value is missing.
 */
public abstract class PSDomainLogicCompact {

    /**
     * Each subclass supplies the tag that isObjectNotNull logs under.
     */
    public abstract String logTAG();

    /**
     * Logs an error for null but never throws. Callers decide on a fallback.
     */
    public boolean isObjectNotNull(Object object) {
        if (object != null) {
            return true;
        }
        // The message names no value, so the tag is the only clue to which class hit the null.
        Log.e(logTAG(), "PlaylinkSDK error, object value should not be null");
        return false;
    }
}
