/*
 * Adds only an upload check, which returns true for every instance, and no state of its own.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * An analytics event for the content delivery platform and BI.
 */
public class PSInfoEvent extends PSEvent {

    public PSInfoEvent(String name, Date date) {
        super(name, date);
    }

    /**
     * Info events are always uploaded.
     */
    public boolean shouldUploadEvent() {
        return true;
    }
}
