// Stand-in for the ad-monitoring SDK's entry point (not served): holds the creative-info sampling rules its
// server configuration delivers (per SDK UUID and per url portion: {"<key>": {"percent": n}}).
package com.safedk.android;

import org.json.JSONObject;

public class SafeDK {
    private static final SafeDK instance = new SafeDK();

    private JSONObject creativeInfoRules;
    private JSONObject creativeInfoUrlRules;

    public static SafeDK getInstance() {
        return instance;
    }

    /** What the configuration would deliver; the host (example, tests) gives it. */
    public void setCreativeInfoRules(JSONObject rules, JSONObject urlRules) {
        creativeInfoRules = rules;
        creativeInfoUrlRules = urlRules;
    }

    public JSONObject getCreativeInfoRules() {
        return creativeInfoRules;
    }

    public JSONObject getCreativeInfoUrlRules() {
        return creativeInfoUrlRules;
    }
}
