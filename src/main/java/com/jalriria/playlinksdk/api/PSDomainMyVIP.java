package com.jalriria.playlinksdk.api;

/**
 * MyVIP domain.
 */
public interface PSDomainMyVIP {
}
