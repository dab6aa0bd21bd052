/*
 * Stores the provider id, link and parameters given to the constructor in final fields.
 */
package com.jalriria.playlinksdk.configuration;

import org.json.JSONObject;

/**
 * An attribution the content delivery platform reported: its provider, the link and the link's
 * parameters.
 */
public class PSAttributionResult {

    private final String serviceProviderId;
    private final String link;
    private final JSONObject parameters;

    public PSAttributionResult(String serviceProviderId, String link, JSONObject parameters) {
        this.serviceProviderId = serviceProviderId;
        this.link = link;
        // The JSONObject reference is kept as it was passed, so later changes to that object show
        // through here.
        this.parameters = parameters;
    }
}
