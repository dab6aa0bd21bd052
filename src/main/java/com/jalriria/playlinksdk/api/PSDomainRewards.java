package com.jalriria.playlinksdk.api;

/**
 * Rewards domain: rewarding methods and calls.
 */
public interface PSDomainRewards {
}
