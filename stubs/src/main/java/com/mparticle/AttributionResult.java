// Stand-in for mParticle's attribution result, as a kit hands it on: the kit's id, a link and its parameters.
package com.mparticle;

import org.json.JSONObject;

public class AttributionResult {
    private final int mServiceProviderId;
    private final String mLink;
    private final JSONObject mParameters;

    public AttributionResult(int serviceProviderId, String link, JSONObject parameters) {
        mServiceProviderId = serviceProviderId;
        mLink = link;
        mParameters = parameters;
    }

    public int getServiceProviderId() {
        return mServiceProviderId;
    }

    public String getLink() {
        return mLink;
    }

    public JSONObject getParameters() {
        return mParameters;
    }
}
