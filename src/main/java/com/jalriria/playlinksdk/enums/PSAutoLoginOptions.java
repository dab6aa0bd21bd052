/*
 * Single-value enum; PSActivationOptions leaves autoLoginType null unless it is set.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Who is logged in when the SDK activates: NewUser starts with an empty user.
 */
public enum PSAutoLoginOptions {
    NewUser
}
