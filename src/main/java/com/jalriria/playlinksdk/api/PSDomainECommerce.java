package com.jalriria.playlinksdk.api;

/**
 * eCommerce domain.
 */
public interface PSDomainECommerce {
}
