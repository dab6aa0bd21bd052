// Stand-in for the ad-monitoring SDK's plain creative (not served): a creative with its click and video url
// (kept as content and domain, as the Mopub creative keeps them), its placement and the form of its markup.
package com.safedk.android.analytics.brandsafety.creatives.networks;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeAdImpl extends AdCreative {
    private final String placementId;
    private final String type;

    public CreativeAdImpl(BrandSafetyUtils.AdType adType, String creativeId, String clickUrl, String videoUrl, String placementId, String type) {
        super(adType, null, creativeId, null, clickUrl, videoUrl);
        this.placementId = placementId;
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("placementId", placementId);
            json.put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
