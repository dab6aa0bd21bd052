/*
 * Carries the activation options alongside the base event data. The field is null until
 * setActivationOptions is called, so readers must handle an event built without options.
 */
package com.jalriria.playlinksdk.system.events;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;

import java.util.Date;

/**
 * An SDK life event, e.g. activation, carrying the options the SDK runs with.
 */
public class PSTechEvent extends PSEvent {

    public PSActivationOptions mActivationOptions;

    public PSTechEvent(String name, Date date) {
        super(name, date);
    }

    public PSActivationOptions getActivationOptions() {
        return mActivationOptions;
    }

    public void setActivationOptions(PSActivationOptions activationOptions) {
        mActivationOptions = activationOptions;
    }
}
