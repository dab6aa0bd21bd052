package com.jalriria.playlinksdk.api;

/**
 * Payments module, a linkable feature.
 */
public interface PSDomainPayments {
}
