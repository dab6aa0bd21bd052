package com.jalriria.playlinksdk.configuration;

import org.json.JSONObject;

/**
 * An attribution the content delivery platform reported: its provider, the link and the link's
 * parameters.
 */
public class PSAttributionResult {

    public final String mServiceProviderId;
    public final String mLink;
    public final JSONObject mParameters;

    public PSAttributionResult(String serviceProviderId, String link, JSONObject parameters) {
        mServiceProviderId = serviceProviderId;
        mLink = link;
        mParameters = parameters;
    }
}
