/*
 * Adds one tag string to a PSEvent. The constructor leaves the tag unset, so it stays null until
 * setTag is called.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * A change to the customer's profile, tagged with the kind of customer it makes the user.
 */
public class PSCustomerEvent extends PSEvent {

    public String mTag;

    public PSCustomerEvent(String name, Date date) {
        super(name, date);
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
