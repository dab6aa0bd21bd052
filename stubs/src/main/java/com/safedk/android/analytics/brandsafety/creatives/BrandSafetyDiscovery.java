// Stand-in for the ad-monitoring SDK's discovery interface (not served): what its network hook asks each ad
// network's creative parser. The Vungle parser answers the same questions under other names; each pair is
// joined by defaults that hand one name to the other, and the SDK asks by the first name of each pair.
package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Pair;

import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BrandSafetyDiscovery {
    /** Whether the url fetches the network's ads (its response goes to parseCreatives). */
    default boolean isNetworkAdsUrl(String url) { return isAdRequestUrl(url); }
    default boolean isAdRequestUrl(String url) { return isNetworkAdsUrl(url); }

    default boolean isImpressionUrl(String url) { return isSkippableUrl(url); }
    default boolean isSkippableUrl(String url) { return isImpressionUrl(url); }

    /** Whether the url shows that a parsed creative is on screen. */
    default boolean isDisplayUrl(String url) { return consumeFollowUrl(url); }
    default boolean consumeFollowUrl(String url) { return isDisplayUrl(url); }

    /** The creative (request) id, and its tag if any, that a request names. */
    default Pair<String, String> matchCreative(String url, String body) { return extractEventId(url, body); }
    default Pair<String, String> extractEventId(String url, String body) { return matchCreative(url, body); }

    /** The creative whose texts best match the texts shown, with its texts. */
    default Pair<String, List<String>> findBestMatch(Set<String> shownTexts) { return findEventIds(shownTexts); }
    default Pair<String, List<String>> findEventIds(Set<String> shownTexts) { return findBestMatch(shownTexts); }

    default int getStableId(String id) { return getHash(id); }
    default int getHash(String id) { return getStableId(id); }

    List<AdCreative> parseCreatives(String url, String body, Map<String, List<String>> headers);

    boolean isEnabled();
}
