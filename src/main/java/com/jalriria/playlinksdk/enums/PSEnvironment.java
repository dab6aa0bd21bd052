package com.jalriria.playlinksdk.enums;

/**
 * The environment the SDK runs against. The services read it by ordinal (1 Development,
 * 2 Production), and Unity reads its value.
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
