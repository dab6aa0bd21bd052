package com.jalriria.playlinksdk.api;

/**
 * Customer domain: the user's account information.
 */
public interface PSDomainCustomer {
}
