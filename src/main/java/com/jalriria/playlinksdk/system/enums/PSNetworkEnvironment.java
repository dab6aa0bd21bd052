/*
 * A two-value switch between the development and production host sets.
 */
package com.jalriria.playlinksdk.system.enums;

/**
 * Which hosts the network clients are built for.
 */
public enum PSNetworkEnvironment {
    Development,
    Production
}
