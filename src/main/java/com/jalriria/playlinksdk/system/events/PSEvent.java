/*
 * Base of every bus event: an immutable name and date, plus a mutable string-to-string attribute
 * map that subclasses and publishers fill.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;
import java.util.HashMap;

/**
 * An event published on the SDK's event bus: a name, the time it happened and its attributes.
 * Subscribers register for the exact subclass.
 */
public class PSEvent {

    public final String mName;
    public final Date mDate;
    /**
     * The map reference is fixed but its contents are not; getAttributes hands out this live map,
     * so changes made through it show up in the event.
     */
    public final HashMap<String, String> mAttributes = new HashMap<>();

    public PSEvent(String name, Date date) {
        mName = name;
        mDate = date;
    }

    public String getName() {
        return mName;
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
    public void addAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public String getAttribute(String key) {
        return mAttributes.get(key);
    }

    public HashMap<String, String> getAttributes() {
        return mAttributes;
    }
}
