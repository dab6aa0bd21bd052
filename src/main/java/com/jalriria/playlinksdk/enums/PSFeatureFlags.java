/*
 * Keys of the activeFeatures map in PSActivationOptions; Events is the only key.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Features the activation options switch on or off.
 */
public enum PSFeatureFlags {
    Events
}
