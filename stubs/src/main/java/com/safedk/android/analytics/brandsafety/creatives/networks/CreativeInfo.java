// Stand-in for the ad-monitoring SDK's creative info (not served): an ad's id with its creative, click url and
// video url (kept as content and domain, as the Mopub creative keeps them).
package com.safedk.android.analytics.brandsafety.creatives.networks;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeInfo extends AdCreative {
    private final String id;

    public CreativeInfo(String id, String creativeId, String clickUrl, String videoUrl) {
        super(null, null, creativeId, null, clickUrl, videoUrl);
        this.id = id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("id", id);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
