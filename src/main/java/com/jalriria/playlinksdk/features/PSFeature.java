/*
 * Declares only getType; the PSFeatureType it returns tells which module an implementation
 * provides.
 */
package com.jalriria.playlinksdk.features;

/**
 * An optional module linked at start-up. An implementation needs a public
 * (Context, PSPlaylinkManager) constructor and must also implement the domain interface of its type.
 */
public interface PSFeature {
    PSFeatureType getType();
}
