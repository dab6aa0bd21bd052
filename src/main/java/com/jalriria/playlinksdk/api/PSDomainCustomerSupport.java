package com.jalriria.playlinksdk.api;

/**
 * Customer support module, a linkable feature.
 */
public interface PSDomainCustomerSupport {
}
