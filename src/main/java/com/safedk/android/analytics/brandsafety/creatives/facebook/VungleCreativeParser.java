/*
 * Recognizes an ad network's ad-request URLs, turns their JSON responses into creative records,
 * and remembers the early video-progress tracking URLs that each ad carries. parseCreatives
 * accepts either one ad object or an "ads" array of "ad_markup" objects. It hands each one to
 * parseCreativeInfo, which builds a CreativeInfo and, directly or through followCheckpoint, adds
 * tracking URLs to a static list. Every instance shares that list, and consumeFollowUrl later
 * removes a URL from it, so a response must be parsed before its tracking requests are checked.
 */
package com.safedk.android.analytics.brandsafety.creatives.facebook;

import android.text.TextUtils;
import android.util.Pair;

import com.safedk.android.analytics.brandsafety.creatives.BrandSafetyDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.networks.CreativeInfo;
import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;
import com.safedk.android.analytics.creativeinfo.CreativeInfoReporter;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VungleCreativeParser implements BrandSafetyDiscovery {

    private static final String VUNGLE_PACKAGE = "com.vungle";
    private static final String TAG = "VungleDiscovery";

    private static final String ID_KEY = "id";
    private static final String CAMPAIGN_KEY = "campaign";
    private static final String CALL_TO_ACTION_DEST_KEY = "callToActionDest";
    private static final String URL_KEY = "url";
    private static final String TPAT_KEY = "tpat";
    private static final String PLAY_PERCENTAGE_KEY = "play_percentage";
    private static final String CHECKPOINT_KEY = "checkpoint";
    private static final String CHECKPOINT_0_KEY = "checkpoint.0";
    private static final String CHECKPOINT_25_KEY = "checkpoint.25";
    private static final String URLS_KEY = "urls";
    private static final String TEMPLATE_SETTINGS_KEY = "templateSettings";
    private static final String CACHEABLE_REPLACEMENTS_KEY = "cacheable_replacements";
    private static final String MAIN_VIDEO_KEY = "MAIN_VIDEO";

    // Tracking URLs collected while parsing; each one is consumed once when it is requested
    private static final List<String> followUrls = new ArrayList<String>();


    @Override
    public boolean isAdRequestUrl(String url) {
        // Matches both the v4 and v5 request paths by substring, so a query string or scheme
        // prefix does not affect the result.
        return url.contains("api.vungle.com/api/v4/requestAd") || url.contains("api.vungle.com/api/v5/ads");
    }

    @Override
    public boolean isSkippableUrl(String url) {
        return false;
    }

    /**
     * List.remove(Object) drops only the first occurrence, so a URL that was added twice is
     * reported as consumed twice.
     */
    @Override
    public boolean consumeFollowUrl(String url) {
        if (followUrls.contains(url)) {
            followUrls.remove(url);
            return true;
        }
        return false;
    }

    @Override
    public Pair<String, String> extractEventId(String url, String requestBody) {
        String[] seperatedUrl = url.split("[\\?\\&]");
        for (String eachToken : seperatedUrl) {
            if (eachToken.startsWith("event_id=")) {
                String eventId = eachToken.replace("event_id=", "");
                if (eventId != null) {
                    return new Pair<String, String>(eventId, null);
                }
            }
        }
        return null;
    }

    @Override
    public Pair<String, List<String>> findEventIds(Set<String> creativeEventIds) {
        return null;
    }

    @Override
    public List<AdCreative> parseCreatives(String url, String jsonString, Map<String, List<String>> headers) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            List<AdCreative> result = new ArrayList<AdCreative>();
            // A top-level "id" means the response is a single ad (the v4 shape); otherwise each
            // element of "ads" must hold an "ad_markup" object, and a missing one throws.
            if (jsonObject.has(ID_KEY)) {
                result.add(parseCreativeInfo(jsonObject));
            } else if (jsonObject.has("ads")) {
                JSONArray ads = jsonObject.getJSONArray("ads");
                for (int i = 0; i < ads.length(); ++i) {
                    JSONObject eachAd = ads.getJSONObject(i);
                    JSONObject adMarkup = eachAd.getJSONObject("ad_markup");
                    result.add(parseCreativeInfo(adMarkup));
                }
            }
            // An object with neither key, or an empty "ads" array, falls through to return null
            // rather than an empty list.
            if (result.size() > 0) {
                return result;
            }
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            CreativeInfoReporter.getInstance().reportSdkPayload(e, jsonString, VUNGLE_PACKAGE, url, headers);
        }
        return null;
    }

    private AdCreative parseCreativeInfo(JSONObject jsonObject) throws JSONException {
        Logger.d(TAG, "getCreativeInfoFromJsonObject " + jsonObject);
        // getString throws JSONException when "id", "callToActionDest", "campaign", "url" or
        // "tpat" is absent, so each of them is required.
        String id = jsonObject.getString(ID_KEY);
        String callToActionDest = jsonObject.getString(CALL_TO_ACTION_DEST_KEY);
        String campaign = jsonObject.getString(CAMPAIGN_KEY);
        // The campaign is expected to look like "x|creative|..."; a value without a "|" throws
        // ArrayIndexOutOfBoundsException, which parseCreatives reports like a malformed payload.
        String creativeId = campaign.split("\\|")[1];
        String videoUrl = jsonObject.getString(URL_KEY);
        // When the top-level "url" is empty, the video URL comes from
        // templateSettings.cacheable_replacements.MAIN_VIDEO.url; without templateSettings it
        // stays empty.
        if (TextUtils.isEmpty(videoUrl)) {
            JSONObject templateSettings = jsonObject.optJSONObject(TEMPLATE_SETTINGS_KEY);
            if (templateSettings != null) {
                JSONObject cacheableReplacements = templateSettings.getJSONObject(CACHEABLE_REPLACEMENTS_KEY);
                JSONObject mainVideo = cacheableReplacements.getJSONObject(MAIN_VIDEO_KEY);
                videoUrl = mainVideo.getString(URL_KEY);
            }
        }
        // Taking the text of "tpat" and parsing it again accepts the value whether it is stored as
        // a nested object or as an encoded JSON string; the same holds for "play_percentage" and
        // "urls" below.
        JSONObject tpat = new JSONObject(jsonObject.getString(TPAT_KEY));
        if (tpat.has(PLAY_PERCENTAGE_KEY)) {
            JSONArray playPercentages = new JSONArray(tpat.getString(PLAY_PERCENTAGE_KEY));
            for (int i = 0; i < playPercentages.length(); ++i) {
                // For checkpoints 0, 0.25, 0.5 and 0.75, only the first URL of 0 and of 0.25 is
                // added; a checkpoint with an empty "urls" array adds nothing.
                JSONObject eachPlayPercentage = playPercentages.getJSONObject(i);
                // only checkpoints before half of the video are followed
                if (eachPlayPercentage.getDouble(CHECKPOINT_KEY) < 0.5) {
                    JSONArray urlsToFollow = new JSONArray(eachPlayPercentage.getString(URLS_KEY));
                    if (urlsToFollow.length() > 0) {
                        Logger.d(TAG, "will follow " + urlsToFollow.getString(0));
                        followUrls.add(urlsToFollow.getString(0));
                    }
                }
            }
        } else {
            // Payloads without "play_percentage" use flat "checkpoint.0" and "checkpoint.25" keys,
            // which give the same two early checkpoints.
            followCheckpoint(tpat, CHECKPOINT_0_KEY);
            followCheckpoint(tpat, CHECKPOINT_25_KEY);
        }

        Logger.d(TAG, "id = " + id);
        Logger.d(TAG, "callToActDest = " + callToActionDest);
        Logger.d(TAG, "creativeId = " + creativeId);
        Logger.d(TAG, "videoUrl = " + videoUrl);

        return new CreativeInfo(id, creativeId, callToActionDest, videoUrl);
    }

    private void followCheckpoint(JSONObject tpat, String checkpointKey) throws JSONException {
        if (tpat.has(checkpointKey)) {
            String urlToFollow;
            // The checkpoint value may be an array, from which only the first URL is taken, or a
            // single string; an empty array or an empty string adds nothing.
            JSONArray urls = tpat.optJSONArray(checkpointKey);
            if (urls == null) {
                urlToFollow = tpat.getString(checkpointKey);
            } else if (urls.length() > 0) {
                urlToFollow = urls.getString(0);
            } else {
                urlToFollow = null;
            }

            if (!TextUtils.isEmpty(urlToFollow)) {
                Logger.d(TAG, "will follow " + urlToFollow);
                followUrls.add(urlToFollow);
            }
        }
    }

    @Override
    public int getHash(String url) {
        // A null URL hashes to 0 instead of throwing.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public boolean isEnabled() {
        // Returns false unconditionally, whatever the other methods find.
        return false;
    }
}
