/*
 * Three choices; PSActivationOptions starts with AutoDetect until it is given another.
 */
package com.jalriria.playlinksdk.enums;

/**
 * The operating system reported to the content delivery platform. AutoDetect asks the device.
 */
public enum PSOperatingSystem {
    AutoDetect,
    Android,
    FireOS
}
