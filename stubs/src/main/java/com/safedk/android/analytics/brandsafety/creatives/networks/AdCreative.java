// Stand-in for the ad-monitoring SDK's creative (not served): what a parser found in an ad response, the JSON
// the SDK reports of it, and the key and checksum by which the SDK files it to match a shown ad.
package com.safedk.android.analytics.brandsafety.creatives.networks;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCreative {
    private final BrandSafetyUtils.AdType adType;
    private final String sdkPackage;
    private final String creativeId;
    private final String title;
    private final String content;
    private final String domain;
    protected boolean hasExtraData;
    private int checksum;
    private List<String> adTexts;

    public AdCreative(BrandSafetyUtils.AdType adType, String sdkPackage, String creativeId, String title, String content, String domain) {
        this.adType = adType;
        this.sdkPackage = sdkPackage;
        this.creativeId = creativeId;
        this.title = title;
        this.content = content;
        this.domain = domain;
    }

    /** A creative known by its id only, such as the place of a request that got no ad. */
    public static AdCreative withCreativeId(String creativeId) {
        return new AdCreative(null, null, creativeId, null, null, null);
    }

    public BrandSafetyUtils.AdType getAdType() {
        return adType;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDomain() {
        return domain;
    }

    /** Hash of the ad's markup, by which a shown ad is matched to this creative. */
    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setAdTexts(List<String> adTexts) {
        this.adTexts = adTexts;
    }

    public String getKey() {
        return sdkPackage + "|" + adType + "|" + creativeId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adType", adType == null ? null : adType.name());
            json.put("sdkPackage", sdkPackage);
            json.put("creativeId", creativeId);
            json.put("title", title);
            json.put("content", content);
            json.put("domain", domain);
            json.put("checksum", checksum);
            json.put("adTexts", adTexts == null ? null : new JSONArray(adTexts));
            json.put("hasExtraData", hasExtraData);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public boolean isIncomplete() {
        return TextUtils.isEmpty(creativeId);
    }

    /** A single creative is its own selection; a group picks one of its creatives by key. */
    public void select(String key) {
    }

    public AdCreative getSelected() {
        return this;
    }

    /** Files this creative under its checksum unless one is filed there already; true when filed. */
    public boolean fillById(Map<Integer, AdCreative> creativeByChecksum) {
        if (checksum == 0 || creativeByChecksum.containsKey(checksum)) {
            return false;
        }
        creativeByChecksum.put(checksum, this);
        return true;
    }

    /** Replaces the creative filed under this one's checksum; true when there was one. */
    public boolean updateById(Map<Integer, AdCreative> creativeByChecksum) {
        return creativeByChecksum.containsKey(checksum) && creativeByChecksum.put(checksum, this) != null;
    }

    /** Replaces the creative filed under this one's key; true when there was one. */
    public boolean updateByKey(Map<String, AdCreative> creativeByKey) {
        return creativeByKey.containsKey(getKey()) && creativeByKey.put(getKey(), this) != null;
    }
}
