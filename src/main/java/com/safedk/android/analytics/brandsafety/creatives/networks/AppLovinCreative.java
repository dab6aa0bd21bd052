/*
 * An AdCreative fixed to the "com.applovin" package that also carries a destination app id. That
 * id is added to the JSON output, and the creative counts as complete once it has a domain and a
 * title.
 */
package com.safedk.android.analytics.brandsafety.creatives.networks;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinCreative extends AdCreative {

    private final static String destAppIdKey = "destAppId";

    private String destAppId;

    public AppLovinCreative(BrandSafetyUtils.AdType adType, String creativeId, String title, String content, String domain, String destAppId) {
        super(adType, "com.applovin", creativeId, title, content, domain);
        this.destAppId = destAppId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jObj = super.toJson();
        try {
            // If put throws, the exception is swallowed and the base JSON is returned without this
            // key.
            jObj.put(destAppIdKey, destAppId);
        } catch (JSONException ignored) {

        }
        return jObj;
    }

    @Override
    public boolean isIncomplete() {
        // Only domain and title are checked. A missing destAppId or creative id does not make an
        // AppLovin creative incomplete.
        return TextUtils.isEmpty(getDomain()) || TextUtils.isEmpty(getTitle());
    }
}
