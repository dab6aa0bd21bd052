/*
 * Classifies ad server responses into creative records for brand-safety tracking and links later
 * tracking requests back to them. parseCreatives reads either a single response, whose metadata
 * comes from HTTP headers, or a JSON body holding several "ad-responses", each with its own
 * metadata object. Both shapes pass through the HeaderLookup interface into buildCreative, which
 * picks the ad type and collects ids, bidder details and video or click URLs. Interstitial
 * impression trackers are kept in a static list that isDisplayUrl later consumes. matchCreative
 * rebuilds the request id and the cid+cppck tag that buildCreative stores as the before-load id.
 */
package com.safedk.android.analytics.brandsafety.creatives.facebook;

import android.text.TextUtils;
import android.util.Pair;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.BrandSafetyDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.VastParser;
import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;
import com.safedk.android.analytics.brandsafety.creatives.networks.MopubCreative;
import com.safedk.android.analytics.brandsafety.creatives.networks.MopubCreativeGroup;
import com.safedk.android.analytics.creativeinfo.CreativeInfoReporter;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MopubCreativeParser implements BrandSafetyDiscovery {
    private static final int MIN_BODY_LENGTH = 20;
    private static final String AD_TYPE_HEADER = "x-adtype";
    private static final String ORIENTATION_HEADER = "x-orientation";
    private static final String WIDTH_HEADER = "x-width";
    private static final String REQUEST_ID_HEADER = "x-request-id";
    private static final String MPX_IMP_PATTERN_STRING = "\"https?://mpx\\.mopub\\.com/imp([^\"]+)\";";
    private static final String DSP_NAME_HEADER = "x-dspname";
    private static final String NETWORK_TYPE_HEADER = "x-networktype";
    private static final String DSP_CREATIVE_ID_HEADER = "x-dspcreativeid";
    private static final String AD_GROUP_ID_HEADER = "x-adgroupid";
    private static final String IMP_TRACKER_HEADER = "x-imptracker";
    private static final String BEFORE_LOAD_URL_HEADER = "x-before-load-url";
    private static final String CUSTOM_EVENT_CLASS_HEADER = "x-custom-event-class-name";
    private static final String NATIVE_PARAMS_HEADER = "x-nativeparams";
    private static final String A9_IDENTIFIER_KEY = "a9Identifier";
    private static final String DSP_NAME_KEY = "dspName";
    private static final String NETWORK_TYPE_KEY = "networkType";
    private static final String REVENUE_KEY = "revenue";
    private static final String CLICK_PARAM = "clk";
    private static final String REVENUE_PARAM = "rev";
    private static final String REQUEST_ID_PARAM = "request_id";
    private static final String ICON_IMAGE_KEY = "iconimage";
    private static final String DIV_LINK_PATTERN_STRING = "<div id=\"my-div\">.*<a href=\"([^\"]+)\"";
    private static final String AMAZON_PARAM_PATTERN_STRING = "amznp:([^&,$]*)";
    private static final String AD_DOMAIN_PARAM = "ad_domain";
    private static final String BIDDER_ID_PARAM = "bidder_id";
    private static final String BIDDER_NAME_PARAM = "bidder_name";
    private static final String AD_DOMAIN_KEY = "adDomain";
    private static final String BIDDER_ID_KEY = "bidderId";
    private static final String BIDDER_NAME_KEY = "bidderName";
    private static final String INTERSTITIAL_TYPE = "interstitial";
    private static final String BANNER_TYPE = "banner";
    private static final String JSON_TYPE = "json";
    private static final String ADMOB_NATIVE_TYPE = "admob_native";
    private static final String TAG = "MoPubDiscovery";
    /**
     * Shared by every instance because it is static. buildCreative adds interstitial impression
     * trackers here, and isDisplayUrl removes one matching entry each time it recognises a URL.
     */
    private static final List<String> pendingImpressionUrls = new ArrayList();
    private static final String REQ_PARAM = "req";
    private static final String CID_PARAM = "cid";
    private static final String CPPCK_PARAM = "cppck";
    private static final String ATTEMPT_PATH = "attempt";
    private static final String METADATA_KEY = "metadata";
    private static final String CONTENT_KEY = "content";
    private static final String AD_RESPONSES_KEY = "ad-responses";
    private static final String IMP_TRACKERS_HEADER = "imptrackers";

    private static final Pattern DIV_LINK_PATTERN = Pattern.compile(DIV_LINK_PATTERN_STRING);

    @Override
    public boolean isNetworkAdsUrl(String url) {
        // Both http and https ad-request URLs count, whereas the impression and display checks
        // below accept only https.
        return url.startsWith("http://ads.mopub.com/m/ad") || url.startsWith("https://ads.mopub.com/m/ad");
    }

    @Override
    public boolean isImpressionUrl(String url) {
        return url.startsWith("https://ads.mopub.com/m/" + ATTEMPT_PATH);
    }

    @Override
    public boolean isDisplayUrl(String url) {
        // List.remove(Object) drops only the first equal entry, so a tracker added twice is
        // matched by two separate display checks.
        boolean isPendingImpression = pendingImpressionUrls.contains(url);
        if (isPendingImpression) {
            pendingImpressionUrls.remove(url);
        }
        return isPendingImpression || url.startsWith("https://mpx.mopub.com/imp?");
    }

    @Override
    public List<AdCreative> parseCreatives(String url, String html, Map<String, List<String>> headers) {
        try {
            // A null headers map throws on the first lookup, and the outer catch reports the
            // payload and returns null.
            HeaderLookup headerLookup = new MapHeaders(headers);
            String adType = (String) headerLookup.get(AD_TYPE_HEADER);

            ArrayList<AdCreative> creatives = new ArrayList<>();
            // If the ad type is defined we know it is SDK 5.2 or lower
            if (adType != null) {
                Logger.d(TAG, "MoPub < 5.3 detected");
                AdCreative creative = this.buildCreative(null, adType, html, headerLookup);
                if (creative != null) {
                    creatives.add(creative);
                }
                return creatives;
            }

            try {
                JSONObject parsedBody = new JSONObject(html);
                if (!parsedBody.has(AD_RESPONSES_KEY)) {
                    Logger.d(TAG, "Unknown ad fetch -- aborting");
                    // A JSON body without "ad-responses", or any failure inside this try, yields
                    // null without reporting the payload; only errors outside it reach
                    // reportSdkPayload.
                    return null;
                }

                Logger.d(TAG, "MoPub 5.3 or higher detected");
                JSONArray responses = parsedBody.getJSONArray(AD_RESPONSES_KEY);
                // The request id is read from the body key "x-request-id" and shared by every
                // creative in the group.
                String requestId = parsedBody.getString(REQUEST_ID_HEADER);
                for (int i = 0; i < responses.length(); i++) {
                    try {
                        JSONObject response = (JSONObject) responses.get(i);
                        JSONObject metadata = response.getJSONObject(METADATA_KEY);
                        headerLookup = new JsonMetadata(metadata);
                        adType = (String) headerLookup.get(AD_TYPE_HEADER);
                        // html holds the latest response content from here on
                        html = response.getString(CONTENT_KEY);
                        AdCreative creative = this.buildCreative(requestId, adType, html, headerLookup);
                        if (creative != null) {
                            creatives.add(creative);
                        }
                    } catch (Throwable e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }

                if (creatives.size() == 0) {
                    Logger.d(TAG, "Received no fill for request id " + requestId);
                    // With no usable creative, a bare record holding only the request id is
                    // returned, so the request is still recorded as a no-fill.
                    return Arrays.asList(AdCreative.withCreativeId(requestId));
                }

                List<AdCreative> creativesGroup = new ArrayList<>();
                // The group takes the ad type of its first creative, so mixed types within one
                // response list are not told apart at this level.
                BrandSafetyUtils.AdType groupAdType = creatives.get(0).getAdType();
                creativesGroup.add(new MopubCreativeGroup(groupAdType, requestId, creatives));
                return creativesGroup;
            } catch (Throwable e) {
                Logger.e(TAG, e.getMessage(), e);
                return null;
            }
        } catch (Throwable e) {
            CreativeInfoReporter.getInstance().reportSdkPayload(e, html, "com.mopub", url, headers);
            return null;
        }
    }

    /**
     * Concatenates the two strings; a null argument becomes the text "null", e.g. join("7", null)
     * gives "7null".
     */
    public static String join(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    @Override
    public Pair<String, String> matchCreative(String query, String path) {
        // For attempt requests the query string is parsed as a JSON object rather than as URL
        // parameters, and a missing req, cid or cppck key yields null.
        if (path.contains("/" + ATTEMPT_PATH)) {
            try {
                JSONObject attempt = new JSONObject(query);
                String requestId = attempt.getString(REQ_PARAM);
                String cid = attempt.getString(CID_PARAM);
                String cppck = attempt.getString(CPPCK_PARAM);
                // The cid+cppck tag matches the before-load id buildCreative forms, e.g. cid "7"
                // and cppck "xy" give "7xy" in both places.
                String tag = join(cid, cppck);
                Logger.d(TAG, "attempt for request id " + requestId + " with tag: " + tag);
                return new Pair<String, String>(requestId, tag);
            } catch (JSONException e) {
                Logger.e(TAG, "error reading /attempt request: " + e.getMessage());
                return null;
            }
        }
        String reqId = extractQueryParam(REQ_PARAM, query);
        // isEmpty also covers "req=" with an empty value, which then falls back to the request_id
        // parameter.
        if (TextUtils.isEmpty(reqId)) {
            reqId = extractQueryParam(REQUEST_ID_PARAM, query);
        }
        if (reqId != null) {
            return new Pair<String, String>(reqId, null);
        }
        Logger.d(TAG, "null with value " + query);
        return null;
    }

    @Override
    public int getStableId(String displayUrl) {
        // A null URL maps to 0; otherwise the id is the string hash, so equal URLs always get
        // equal ids.
        if (displayUrl != null) {
            return displayUrl.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Pair<String, List<String>> findBestMatch(Set<String> keys) {
        return null;
    }

    private AdCreative buildCreative(String requestId, String adType, String pageContents, HeaderLookup headerLookup) {
        // Values are cast to String, except width, which JSON metadata may hold as a number and
        // which is only checked for presence.
        String orientation = (String) headerLookup.get(ORIENTATION_HEADER);
        Object width = headerLookup.get(WIDTH_HEADER);
        String customEventClass = (String) headerLookup.get(CUSTOM_EVENT_CLASS_HEADER);
        String nativeParams = (String) headerLookup.get(NATIVE_PARAMS_HEADER);
        BrandSafetyUtils.AdType type = null;

        // Any orientation value makes the ad interstitial regardless of the declared type, and
        // this check runs before the banner test.
        if (INTERSTITIAL_TYPE.equals(adType) || orientation != null) {
            type = BrandSafetyUtils.AdType.INTERSTITIAL;
        } else if ((BANNER_TYPE.equals(adType) || width != null) && pageContents.length() > MIN_BODY_LENGTH
                && customEventClass == null && nativeParams == null) {
            type = BrandSafetyUtils.AdType.BANNER;
        }

        if (type != null) {
            String impTracker = (String) headerLookup.get(IMP_TRACKER_HEADER);
            String beforeLoad = (String) headerLookup.get(BEFORE_LOAD_URL_HEADER);

            String dspCreativeId = (String) headerLookup.get(DSP_CREATIVE_ID_HEADER);
            String adGroupId = (String) headerLookup.get(AD_GROUP_ID_HEADER);
            JSONArray impTrackers = (JSONArray) headerLookup.get(IMP_TRACKERS_HEADER);

            String dspName = (String) headerLookup.get(DSP_NAME_HEADER);
            String networkType = (String) headerLookup.get(NETWORK_TYPE_HEADER);

            // Only the header path passes a null requestId, so the request id comes from the "req"
            // parameter of the impression tracker. Without a tracker, the request id stays null.
            if (requestId == null && impTracker != null) {
                requestId = extractQueryParam(REQ_PARAM, impTracker);
            }

            JSONObject properties = new JSONObject();
            try {
                properties.put(DSP_NAME_KEY, dspName);
                properties.put(NETWORK_TYPE_KEY, networkType);
            } catch(JSONException exc) {
                // Won't happen
            }

            try {
                if (!TextUtils.isEmpty(impTracker)) {
                    String revenue = extractQueryParam(REVENUE_PARAM, impTracker);
                    if (!TextUtils.isEmpty(revenue)) {
                        properties.put(REVENUE_KEY, revenue);
                    }
                }
            } catch (Throwable e) {
            }

            String beforeLoadId = null;
            try {
                if (!TextUtils.isEmpty(beforeLoad)) {
                    String cid = extractQueryParam(CID_PARAM, beforeLoad);
                    String cppck = extractQueryParam(CPPCK_PARAM, beforeLoad);
                    // A missing cid or cppck becomes the text "null" in the concatenation, e.g.
                    // cid "7" alone gives "7null".
                    beforeLoadId = cid + cppck;
                }
            } catch (Throwable e) {
            }

            try {
                String url = null;
                // When the body mentions "mpx" only the regex is tried; the tracker list is not
                // consulted even if the regex finds nothing.
                if (pageContents.contains("mpx")) {
                    Logger.d(TAG, "mpx found in body");
                    Pattern pattern = Pattern.compile(MPX_IMP_PATTERN_STRING);
                    Matcher matcher = pattern.matcher(pageContents);
                    if (matcher.find() && matcher.groupCount() > 0) {
                        // Group 1 holds what follows "/imp" up to the closing quote, such as
                        // "?ad_domain=a.com&bidder_id=3", which extractQueryParam can split
                        // directly.
                        url = matcher.group(1);
                    }
                } else if (impTrackers != null) {
                    Logger.d(TAG, "looking in trackers");
                    for (int i = 0; i < impTrackers.length(); i++) {
                        // A non-string entry makes this cast throw, and the catch below logs it,
                        // so no bidder properties are added.
                        url = (String) impTrackers.get(i);
                        if (url != null && url.startsWith("https://mpx.mopub.com/imp")) {
                            break;
                        }
                        // Cleared at the end of each pass so the variable is null after the loop
                        // unless an mpx impression URL was found.
                        url = null;
                    }
                }

                if (url != null) {
                    Logger.d(TAG, "url = " + url);
                    // Absent parameters give null here, and each key is still written.
                    properties.put(AD_DOMAIN_KEY, extractQueryParam(AD_DOMAIN_PARAM, url));
                    properties.put(BIDDER_ID_KEY, extractQueryParam(BIDDER_ID_PARAM, url));
                    properties.put(BIDDER_NAME_KEY, extractQueryParam(BIDDER_NAME_PARAM, url));
                    Logger.d(TAG, "added properties");
                }
            } catch (Throwable e) {
                Logger.e(TAG, e.getMessage());
            }

            String clickUrl = null;
            String videoUrl = null;
            if (pageContents.contains("<VAST")) {
                List<VastParser.VastEntry> vastEntries = VastParser.parse(pageContents);
                // Only the first VAST entry supplies the video and click URLs; the HTML video path
                // below never sets a click URL.
                if (vastEntries != null && vastEntries.size() > 0) {
                    VastParser.VastEntry entry = vastEntries.get(0);
                    videoUrl = entry.getVideoUrl();
                    clickUrl = entry.getClickUrl();
                }
            } else if (pageContents.contains("<video ")) {
                try {
                    String videoBlock;
                    // The lazy quantifier stops at the first closing video tag, so only the first
                    // video element is searched.
                    String videoPattern = "<video[\\s\\S]*?<\\/video>";
                    Pattern pattern = Pattern.compile(videoPattern);
                    Matcher matcher = pattern.matcher(pageContents);
                    if (matcher.find()) {
                        videoBlock = matcher.group(0);
                        // The split pattern effectively breaks at each `src="`; for `<video
                        // src="a.mp4"></video>` part 1 is `a.mp4"></video>`, and cutting at the
                        // next quote leaves "a.mp4".
                        String[] srcParts = videoBlock.split("src=\"*?\"");
                        if (srcParts.length > 1) {
                            videoUrl = srcParts[1].split("\"")[0];
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }

            if (type == BrandSafetyUtils.AdType.INTERSTITIAL) {
                // Only interstitials with an impression tracker are queued; banners never add to
                // the shared list.
                if (impTracker != null) {
                    // Interstitial impression urls are remembered so a later display url can be matched to them
                    pendingImpressionUrls.add(impTracker);
                }
            }

            // The checksum hashes the full page contents, so identical markup gives identical
            // checksums.
            int textHash = pageContents.hashCode();
            MopubCreative creative = new MopubCreative(type, requestId, clickUrl, videoUrl, dspCreativeId, adGroupId, beforeLoadId, properties);
            creative.setChecksum(textHash);
            return creative;
        }

        return null;
    }

    /**
     * Splits the URL on '?' and '&' and returns the first piece starting with "param=", or null if
     * none does.
     */
    private String extractQueryParam(String param, String path) {
        String[] queryParts = path.split("[?&]");
        // Including '=' keeps "req" from matching "request_id=..." pieces; the text before '?' is
        // also checked, but rarely starts with a parameter name.
        String lookup = param + "=";
        for (String part : queryParts) {
            if (part.startsWith(lookup)) {
                // Strips every occurrence of "param=" in the piece, so "req=" alone yields the
                // empty string rather than null.
                return part.replace(lookup, "");
            }
        }

        return null;
    }

    /**
     * Lets buildCreative read metadata the same way from HTTP headers and from a JSON metadata
     * object.
     */
    public interface HeaderLookup {
        public Object get(String key);
    }

    public class MapHeaders implements HeaderLookup {

        Map<String, List<String>> headers;

        public MapHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
        }

        @Override
        public Object get(String key) {
            // Lookups use the exact key spelling, so header names must match the map's keys
            // character for character.
            if (!headers.containsKey(key)) return null;

            List<String> vals = headers.get(key);
            // A header sent several times, or with no values, is treated as absent.
            if (vals == null || vals.size() != 1) return null;
            return vals.get(0);
        }
    }

    public class JsonMetadata implements HeaderLookup {

        JSONObject metadata;

        public JsonMetadata(JSONObject metadata) {
            this.metadata = metadata;
        }

        /**
         * Returns the raw JSON value, which may be a String, number or JSONArray; callers cast it
         * to the type they expect.
         */
        @Override
        public Object get(String key) {
            try {
                if (metadata.has(key)) {
                    return metadata.get(key);
                }
            } catch (JSONException e) {
                Logger.d(TAG, "exception with key: " + key, e);
            }

            return null;
        }
    }
}
