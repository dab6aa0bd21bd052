/*
 * An AdCreative for "com.mopub" that keeps an ad group id, a DSP creative id, a group key and an
 * optional extras JSON object. getKey appends the ids and the extras text to the base key, so
 * creatives that differ only in extras get distinct keys. toJson copies every extras entry to the
 * top level of the output. isIncomplete always needs the ad group and creative ids, and it needs
 * DSP and bidder details too when the network type is marketplace.
 */
package com.safedk.android.analytics.brandsafety.creatives.networks;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MoPub creative with DSP, ad group and extra network details. The group key becomes the key
 * within a MopubCreativeGroup.
 */
public class MopubCreative extends AdCreative {

    private final static String dspCreativeIdKey = "dspCreativeId";
    private final static String adGroupIdKey = "adGroupId";

    private final static String dspNameKey = "dspName";
    private final static String networkTypeKey = "networkType";
    private final static String adDomainKey = "adDomain";
    private final static String bidderIdKey = "bidderId";
    private final static String bidderNameKey = "bidderName";
    private final static String marketplaceKey = "marketplace";

    String adGroupId;
    String dspCreativeId;
    JSONObject extras;
    String groupKey;

    public MopubCreative(BrandSafetyUtils.AdType adType, String creativeId, String clickUrl, String videoUrl, String dspCreativeId,
                         String adGroupId, String groupKey, JSONObject extras) {
        // The title is passed as null. clickUrl and videoUrl fill the base constructor's content
        // and domain slots, in that order.
        super(adType, "com.mopub", creativeId, null, clickUrl, videoUrl);
        this.adGroupId = adGroupId;
        this.hasExtraData = true;
        this.dspCreativeId = dspCreativeId;
        // Used as the map key by MopubCreativeGroup, so creatives with the same group key replace
        // each other there.
        this.groupKey = groupKey;
        this.extras = extras;
    }

    @Override
    public String getKey() {
        // No separators are added. With base key "K", dspCreativeId "d1", adGroupId "g1" and
        // extras {"a":"b"}, the key is K d1 g1 {"a":"b"} run together with no spaces. A null id is
        // appended as the text "null".
        StringBuilder sb = new StringBuilder(super.getKey());
        sb.append(dspCreativeId);
        sb.append(adGroupId);
        if (extras != null) {
            sb.append(extras.toString());
        }
        return sb.toString();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jObj = super.toJson();
        try {
            jObj.put(dspCreativeIdKey, dspCreativeId);
            jObj.put(adGroupIdKey, adGroupId);
            if (extras != null) {
                // Extras are written after the two ids, so an extras entry with the same name as
                // an earlier key overwrites it. The catch sits outside the loop, so one failing
                // put stops the copy and keeps only the entries already written.
                Iterator<String> it = extras.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jObj.put(key, extras.getString(key));
                }
            }
        } catch (JSONException ignored) {
        }
        return jObj;
    }

    @Override
    public boolean isIncomplete() {
        // networkType stays null when extras is null, and equalsIgnoreCase(null) is false, so only
        // the two ids are checked in that case. optString gives "" for a missing key, which also
        // skips the marketplace check.
        String networkType = null;
        if (extras != null) {
            networkType = extras.optString(networkTypeKey);
        }
        boolean incomplete = TextUtils.isEmpty(adGroupId) || TextUtils.isEmpty(getCreativeId());
        // marketplace creatives also need the DSP and bidder details
        if (!incomplete && marketplaceKey.equalsIgnoreCase(networkType)) {
            // For example, with networkType "Marketplace", both ids set, and every extra present
            // except bidderName, the result is true.
            incomplete = extras == null || TextUtils.isEmpty(dspCreativeId) || !extras.has(dspNameKey) ||
                    !extras.has(adDomainKey) || !extras.has(bidderIdKey) || !extras.has(bidderNameKey);
        }
        return incomplete;
    }
}
