package com.jalriria.playlinksdk.api;

/**
 * Cross promo module, a linkable feature.
 */
public interface PSDomainCrossPromoModule {
}
