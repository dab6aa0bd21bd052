/*
 * The five module kinds that a PSFeature reports through getType.
 */
package com.jalriria.playlinksdk.features;

/**
 * The optional modules the manager can link.
 */
public enum PSFeatureType {
    Ads,
    MaxMediation,
    CrossPromo,
    CustomerSupport,
    Payments
}
