/*
 * Three environments, each holding a fixed int in value that matches its declared position.
 */
package com.jalriria.playlinksdk.enums;

/**
 * The environment the SDK runs against. Unity reads its value.
 */
public enum PSEnvironment {
    AutoDetect(0),
    Development(1),
    Production(2);

    public final int value;

    PSEnvironment(int value) {
        this.value = value;
    }
}
