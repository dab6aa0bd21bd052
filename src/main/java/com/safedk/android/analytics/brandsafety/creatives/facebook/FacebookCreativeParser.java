/*
 * Turns Facebook ad-network responses into AdCreative records and keeps each creative's ad texts
 * so that an ad seen later on screen can be matched back to its creative id. parseCreatives walks
 * each placement's ads. For each ad it takes a click URL from a CTA, a command or the first fbad
 * link in HTML markup, unwraps it to its target and strips its data parameter, then gathers texts
 * from the markup and the title fields. Those texts are stored per creative id in
 * textsByCreativeId, which findBestMatch reads and trims, so parseCreatives must run on a response
 * before findBestMatch can match any of its ads.
 */
package com.safedk.android.analytics.brandsafety.creatives.facebook;

import android.text.TextUtils;
import android.util.Pair;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.BrandSafetyDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;
import com.safedk.android.analytics.brandsafety.creatives.networks.CreativeAdImpl;
import com.safedk.android.analytics.creativeinfo.CreativeInfoReporter;
import com.safedk.android.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookCreativeParser implements BrandSafetyDiscovery {
    private static final String LOG_TAG = "FacebookAudienceNetworkDiscovery";

    private static final String PLACEMENTS_KEY = "placements";
    private static final String DEFINITION_KEY = "definition";
    private static final String PLACEMENT_ID_KEY = "placement_id";
    private static final String AD_TYPE_KEY = "type";
    private static final String INTERSTITIAL_TYPE = "interstitial";
    private static final String REWARDED_VIDEO_TYPE = "rewarded_video";
    private static final String BANNER_TYPE = "banner";
    private static final String CODE_KEY = "code";
    private static final String ADS_KEY = "ads";
    private static final String DATA_KEY = "data";
    private static final String CREATIVE_ID_KEY = "ct";
    private static final String CTA_KEY = "cta";
    private static final String URL_KEY = "url";
    private static final String COMMAND_KEY = "fbad_command";
    private static final String MARKUP_KEY = "markup";
    private static final String END_CARD_MARKUP_KEY = "end_card_markup";
    private static final String OPEN_LINK_SCHEME = "fbad://open_link";
    private static final String LINK_PARAM_PREFIX = "link=";
    private static final String STORE_SCHEME = "fbad://store";
    private static final String STORE_URL_PATTERN_STRING = "store_url=([^&]+)";
    private static final String VIDEO_KEY = "video";
    private static final String VIDEO_URL_FIELD_KEY = "videoURL";
    private static final String VIDEO_URL_KEY = "video_url";
    private static final String CAROUSEL_KEY = "carousel";
    private static final String TEXT_KEY = "text";
    private static final String TITLE_KEY = "title";
    private static final String SUBTITLE_KEY = "subtitle";
    private static final String BODY_KEY = "body";
    /**
     * Group 1 is the attribute value between double quotes, so single-quoted hrefs are not found.
     */
    public static final String HREF_PATTERN_STRING = "href=\"([^\"]+)\"";
    /**
     * Group 1 is the text between the end of an opening tag whose attributes contain "bodyRow" and
     * the next closing div.
     */
    public static final Pattern BODY_ROW_PATTERN = Pattern.compile("bodyRow[^>]+>([^<]+)<\\/div>");
    /**
     * Group 2 holds the inner text and group 1 the class name. Without the DOTALL flag, '.' does
     * not match a newline, so a div whose text spans lines is not captured.
     */
    public static final Pattern DESCRIPTION_PATTERN = Pattern.compile("<div[^>]*class=\\\"+(title|contextSentence|body|description|socialContext)+\\\".*?>(.*?)<\\/div");

    private static final String IMPRESSION_TYPE = "impression";
    private static final String TYPE_KEY = "type";
    private static final String EVENTS_KEY = "events";
    private static final String TOKENS_KEY = "tokens";
    private static final String TOKEN_ID_KEY = "token_id";

    private static final String PAYLOAD_PREFIX = "payload=";
    private static final String UTF8_CHARSET = "UTF-8";

    /**
     * Maps a creative id to the texts found in its ad. parseCreatives adds entries and replaces
     * the set when the same id comes again. findBestMatch removes an entry once it has been
     * matched.
     */
    private HashMap<String, Set<String>> textsByCreativeId = new HashMap<>();

    @Override
    public boolean isNetworkAdsUrl(String url) {
        // A prefix test only, so query strings and longer paths under this endpoint also count.
        return url.startsWith("https://graph.facebook.com/network_ads_common");
    }

    @Override
    public boolean isImpressionUrl(String url) {
        // Impression and display URLs are never claimed by this parser. Matching goes through ad
        // texts in findBestMatch.
        return false;
    }

    @Override
    public boolean isDisplayUrl(String url) {
        return false;
    }

    @Override
    public List<AdCreative> parseCreatives(String url, String payload, Map<String, List<String>> params) {

        // The list is declared outside the try, so creatives built before a JSONException stops
        // the parse are still returned.
        List<AdCreative> creatives = new ArrayList<>();
        String type;

        try {
            JSONObject jsonObject = new JSONObject(payload);
            int code = jsonObject.getInt(CODE_KEY);
            Logger.d(LOG_TAG, "code = " + code);

            // Code 1001 yields a single placeholder creative with id "0" and no other fields. The
            // else branch is skipped, so nothing is added to the fixed-size list.
            if (code == 1001) {
                Logger.d(LOG_TAG, "No Fill");
                creatives = Arrays.asList(AdCreative.withCreativeId("0"));
            } else {
                JSONArray placements = jsonObject.getJSONArray(PLACEMENTS_KEY);
                int length = placements.length();
                for (int placementIdx = 0; placementIdx < length; placementIdx++) {
                    JSONObject placement = placements.getJSONObject(placementIdx);
                    JSONObject definition = placement.getJSONObject(DEFINITION_KEY);
                    String placementId = definition.getString(PLACEMENT_ID_KEY);
                    BrandSafetyUtils.AdType networkAdType;
                    String adType = definition.getString(AD_TYPE_KEY);
                    // interstitial and rewarded_video both map to INTERSTITIAL. Any other type
                    // skips the whole placement along with all of its ads.
                    switch (adType) {
                        case INTERSTITIAL_TYPE:
                        case REWARDED_VIDEO_TYPE:
                            networkAdType = BrandSafetyUtils.AdType.INTERSTITIAL;
                            break;
                        case BANNER_TYPE:
                            networkAdType = BrandSafetyUtils.AdType.BANNER;
                            break;
                        default:
                            continue;
                    }


                    JSONArray ads = placement.getJSONArray(ADS_KEY);
                    int adsLength = ads.length();
                    for (int adIdx = 0; adIdx < adsLength; adIdx++) {

                        JSONObject ad = ads.getJSONObject(adIdx);
                        JSONObject data = ad.getJSONObject(DATA_KEY);
                        // getString throws when "ct" is missing, which ends the whole parse
                        // through the outer catch rather than skipping just this ad.
                        String creativeId = data.getString(CREATIVE_ID_KEY);
                        String clickUrl = null;
                        String html = null;
                        // checksum stays 0 and type stays "unknown" unless a markup or
                        // end_card_markup branch below runs.
                        int checksum = 0;
                        type = "unknown";

                        // Only the first of these four keys present is used. An ad with both cta
                        // and markup takes its click URL from the cta and never hashes its markup.
                        if (data.has(CTA_KEY)) {
                            try {
                                JSONObject cta = data.getJSONObject(CTA_KEY);
                                clickUrl = cta.getString(URL_KEY);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }

                        } else if (data.has(COMMAND_KEY)) {
                            try {
                                clickUrl = data.getString(COMMAND_KEY);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }

                        } else if (data.has(MARKUP_KEY)) {
                            try {
                                html = data.getString(MARKUP_KEY);
                                checksum = html.hashCode();
                                type = "markup";
                                // The raw fbad link is returned here and is unwrapped to its
                                // target further down.
                                clickUrl = extractFirstLink(html);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }

                        } else if (data.has(END_CARD_MARKUP_KEY)) {
                            try {
                                html = data.getString(END_CARD_MARKUP_KEY);
                                checksum = html.hashCode();
                                type = "end_card_markup";
                                clickUrl = extractFirstLink(html);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }
                        }

                        HashSet<String> adText = new HashSet<>();
                        // Text is scraped from "markup" whichever branch set the click URL.
                        // org.json's optString gives "" when the key is absent, so end_card_markup
                        // is never scanned for text.
                        String markup = data.optString(MARKUP_KEY);
                        if (!TextUtils.isEmpty(markup)) {
                            collectPatternMatches(adText, markup, BODY_ROW_PATTERN);
                            collectPatternMatches(adText, markup, DESCRIPTION_PATTERN);
                        }

                        String title;
                        String subTitle;
                        String body;

                        // With a "text" object, title and subtitle come from it and no body is
                        // read. getJSONObject throws if "text" is not an object, which aborts the
                        // parse.
                        if (data.has(TEXT_KEY)) {
                            title = data.getJSONObject(TEXT_KEY).optString(TITLE_KEY);
                            subTitle = data.getJSONObject(TEXT_KEY).optString(SUBTITLE_KEY);
                        } else {
                            title = data.optString(TITLE_KEY);
                            subTitle = data.optString(SUBTITLE_KEY);
                            body = data.optString(BODY_KEY);
                            if (!TextUtils.isEmpty(body)) {
                                adText.add(body);
                            }
                        }

                        // A non-empty title relabels the creative "template", overriding "markup"
                        // or "end_card_markup".
                        if (!TextUtils.isEmpty(title)) {
                            type = "template";
                            adText.add(title);
                        }

                        if (!TextUtils.isEmpty(subTitle)) {
                            adText.add(subTitle);
                        }

                        // Creatives with no text get no entry, so findBestMatch can never pick
                        // them. Because the texts are a set, a title equal to the body is stored
                        // once.
                        if (adText.size() > 0) {
                            textsByCreativeId.put(creativeId, adText);
                        }

                        if (clickUrl != null) {
                            clickUrl = extractTargetUrl(clickUrl);
                            if (clickUrl != null) {
                                clickUrl = stripDataParam(clickUrl);
                            }
                        }

                        String videoUrl = null;

                        // The nested "video" object wins over "video_url" when an ad has both.
                        if (data.has(VIDEO_KEY)) {
                            try {
                                videoUrl = data.getJSONObject(VIDEO_KEY).getString(VIDEO_URL_FIELD_KEY);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }
                        } else if (data.has(VIDEO_URL_KEY)) {
                            try {
                                videoUrl = data.getString(VIDEO_URL_KEY);
                            } catch (JSONException e) {
                                Logger.e(LOG_TAG, e.getMessage());
                            }
                        }


                        // A carousel overrides every type set above.
                        if (data.has(CAROUSEL_KEY)) {
                            type = "template_carousel";
                        }


                        Logger.d(LOG_TAG, "ct = " + creativeId);
                        Logger.d(LOG_TAG, "clickUrl = " + clickUrl);
                        Logger.d(LOG_TAG, "videoUrl = " + videoUrl);

                        for (String s : adText) {
                            Logger.d(LOG_TAG, "ad text = " + s);
                        }
                        AdCreative creative = new CreativeAdImpl(networkAdType, creativeId, clickUrl, videoUrl, placementId, type);
                        creative.setChecksum(checksum);
                        // The list order follows HashSet iteration, not the order the texts were
                        // found.
                        creative.setAdTexts(new ArrayList<>(adText));
                        creatives.add(creative);
                    }
                }
            }

        } catch (JSONException e) {
            // Any JSONException outside the per-field tries lands here. The payload is reported
            // under "com.facebook.ads", so that package's sampling rule applies.
            CreativeInfoReporter.getInstance().reportSdkPayload(e, payload, "com.facebook.ads", url, params);
        }

        return creatives;
    }

    /**
     * Reads the last capturing group: the only group of BODY_ROW_PATTERN, and group 2 (the inner
     * text) of DESCRIPTION_PATTERN, skipping its class-name group. Every match is added, not just
     * the first.
     */
    private void collectPatternMatches(HashSet<String> adText, String markup, Pattern pattern) {
        Matcher matcher = pattern.matcher(markup);
        int groupCount = matcher.groupCount();
        while (matcher.find()) {
            String text = matcher.group(groupCount);
            if (text != null) {
                adText.add(text);
            }
        }
    }

    @Override
    public Pair<String, String> matchCreative(String url, String impressionData) {
        return null;
    }

    @Override
    public Pair<String, List<String>> findBestMatch(Set<String> adText) {

        // Stays null when no stored creative shares a text with the ad, and that null is returned.
        Pair<String, List<String>> result = null;

        try {
            Logger.d(LOG_TAG, "checking ad" + adText);
            Iterator<String> it = textsByCreativeId.keySet().iterator();

            // Starting at 0 means a match needs at least one shared text. Strict > keeps the first
            // of tied creatives in HashMap iteration order, which is unspecified.
            int maxScore = 0;
            while (it.hasNext()) {
                String adId = it.next();
                Set<String> htmlTexts = textsByCreativeId.get(adId);
                Logger.d(LOG_TAG, htmlTexts.toString());
                Iterator<String> htmlTextIt = htmlTexts.iterator();
                int score = 0;
                while (htmlTextIt.hasNext()) {
                    String text = htmlTextIt.next();
                    // Exact string equality. Stored {"Buy now", "Great app"} checked against
                    // on-screen {"Great app", "Install"} scores 1.
                    if (adText.contains(text)) {
                        Logger.d(LOG_TAG, "ad contains " + text);
                        score++;
                    }
                }
                Logger.d(LOG_TAG, "score " + score + "maxScore " + maxScore);
                if (score > maxScore) {
                    maxScore = score;
                    result = new Pair<>(adId, new ArrayList<>(htmlTexts));
                }
            }

            if (result != null) {
                // Removing the winner means an id matches at most once until a later parse stores
                // it again.
                textsByCreativeId.remove(result.first);
            }
        } catch (Throwable e) {

        }

        // Any error in the loop ends the search and returns the best match found up to that point.
        return result;
    }

    @Override
    public int getStableId(String id) {
        // null maps to 0, the same value as any string whose hash is 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private String extractTargetUrl(String url) {
        try {
            // A malformed URL throws URISyntaxException, which is logged and gives null.
            URI uri = new URI(url);

            if (url.startsWith(OPEN_LINK_SCHEME)) {
                // getQuery returns the decoded query. Only the first "link=" is removed, so any
                // parameters after the link stay attached for stripDataParam to handle.
                return uri.getQuery().replaceFirst(LINK_PARAM_PREFIX, "");
            } else if (url.contains(STORE_SCHEME)) {
                // The capture stops at the first '&' or at the end of the query.
                Pattern pattern = Pattern.compile(STORE_URL_PATTERN_STRING);
                Matcher urlMatcher = pattern.matcher(uri.getQuery());
                // The pattern has one group, so the first match is returned. A query with no
                // store_url gives null.
                while (urlMatcher.find()) {
                    if (urlMatcher.groupCount() > 0) {
                        return urlMatcher.group(1);
                    }
                }
                return null;
            }
        } catch (URISyntaxException e) {
            Logger.d(LOG_TAG, e.getMessage());
        }

        // URLs in neither fbad form, and malformed ones, end here as null.
        return null;
    }

    // Returns the first href pointing to an fbad link, or null if there is none
    private String extractFirstLink(String html) {

        String link = null;
        Pattern pattern = Pattern.compile(HREF_PATTERN_STRING);
        Matcher urlMatcher = pattern.matcher(html);

        while (urlMatcher.find()) {
            if (urlMatcher.groupCount() > 0) {
                link = urlMatcher.group(1);
                if (link.startsWith(OPEN_LINK_SCHEME) ||
                        link.startsWith(STORE_SCHEME)) {
                    return link;
                }
            }
        }

        return null;
    }

    // Removes the "data" query parameter from the URL
    private String stripDataParam(String url) {
        // The "&amp;" form is checked only when there is no plain "&data=".
        int dataIndex = url.indexOf("&data=");
        if (dataIndex == -1) {
            dataIndex = url.indexOf("&amp;data=");
            if (dataIndex == -1) {
                return url;
            }
        }

        StringBuffer sb = new StringBuffer(url);
        // The search starts past the match so the '&' that begins it is not found again. For
        // "a?x=1&data=z&y=2" the result is "a?x=1&y=2", and a trailing data parameter is cut to
        // the end. With "&amp;" the next '&' is the one in "amp;" itself, so only "&amp;" is
        // removed and "data=" stays.
        final int nextNdx = url.indexOf('&', dataIndex + 1);
        sb.delete(dataIndex, nextNdx == -1 ? sb.length() : nextNdx);
        return sb.toString();
    }
}
