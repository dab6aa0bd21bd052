package com.jalriria.playlinksdk.api;

/**
 * Max mediation module, a linkable feature.
 */
public interface PSDomainMaxMediationModule {
}
