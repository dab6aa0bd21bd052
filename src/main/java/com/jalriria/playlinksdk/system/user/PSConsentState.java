package com.jalriria.playlinksdk.system.user;

/**
 * A user's consent choices; the platform user keeps none yet.
 */
public class PSConsentState {
}
