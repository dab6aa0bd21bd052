/*
 * Carries a player id and a customer code alongside the base name, date and attributes. Both start
 * null and are filled through setters after construction.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Tells the services which player (and support code) the user logging in is.
 */
public class PSCustomerSupportEvent extends PSEvent {

    public String mPlayerId;
    public String mCustomerCode;

    public PSCustomerSupportEvent(String name, Date date) {
        super(name, date);
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public void setCustomerCode(String customerCode) {
        mCustomerCode = customerCode;
    }
}
