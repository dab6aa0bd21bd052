package com.jalriria.playlinksdk.api;

/**
 * Identity domain: information on the connected user.
 */
public interface PSDomainIdentity {
}
