/*
 * Carries one login flag on top of PSEvent. The flag defaults to false, so an event published
 * before setIsUserLogged is called reads as logged out.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * The user logged in or out.
 */
public class PSUserStateEvent extends PSEvent {

    public boolean mIsUserLogged;

    public PSUserStateEvent(String name, Date date) {
        super(name, date);
    }

    public boolean getIsUserLogged() {
        return mIsUserLogged;
    }

    public void setIsUserLogged(boolean isUserLogged) {
        mIsUserLogged = isUserLogged;
    }
}
