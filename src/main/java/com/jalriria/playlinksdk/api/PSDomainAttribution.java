package com.jalriria.playlinksdk.api;

/**
 * Attribution domain: matches states and events to a marketing campaign.
 */
public interface PSDomainAttribution {
}
