/*
 * Adds no fields; product details travel in the inherited attribute map, keyed by string.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * A purchase step; its attributes describe the product.
 */
public class PSCommerceEvent extends PSEvent {

    public PSCommerceEvent(String name, Date date) {
        super(name, date);
    }
}
