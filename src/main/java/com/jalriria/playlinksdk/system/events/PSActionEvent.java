/*
 * Adds no state to PSEvent; having its own class is what lets bus subscribers pick out action
 * events.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * An action the user took, e.g. unsubscribing from marketing emails.
 */
public class PSActionEvent extends PSEvent {

    public PSActionEvent(String name, Date date) {
        super(name, date);
    }
}
