/*
 * Uses the screen name as the event name, so getScreenName and getName always return the same
 * string.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * The user moved to a screen; the event is named after the screen.
 */
public class PSNavigationEvent extends PSEvent {

    public PSNavigationEvent(String screenName, Date date) {
        super(screenName, date);
    }

    public String getScreenName() {
        return getName();
    }
}
