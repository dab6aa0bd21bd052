/*
 * Holds one constant, CDP, and no fields or methods.
 */
package com.jalriria.playlinksdk.system.enums;

/**
 * Outside services whose credentials the activation options carry.
 */
public enum PSSupportedServices {
    CDP
}
