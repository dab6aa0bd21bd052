// Stand-in for the ad-monitoring SDK's VAST reader (not served): the video and click-through url of each ad in
// a VAST document.
package com.safedk.android.analytics.brandsafety.creatives;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VastParser {
    private static final Pattern AD = Pattern.compile("<Ad[\\s>][\\s\\S]*?</Ad>");
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile\\b[^>]*>([\\s\\S]*?)</MediaFile>");
    private static final Pattern CLICK_THROUGH = Pattern.compile("<ClickThrough[^>]*>([\\s\\S]*?)</ClickThrough>");

    public static List<VastEntry> parse(String vast) {
        List<VastEntry> entries = new ArrayList<>();
        Matcher ad = AD.matcher(vast);
        while (ad.find()) {
            entries.add(new VastEntry(firstText(MEDIA_FILE, ad.group()), firstText(CLICK_THROUGH, ad.group())));
        }
        return entries;
    }

    private static String firstText(Pattern element, String xml) {
        Matcher matcher = element.matcher(xml);
        return matcher.find() ? matcher.group(1).replace("<![CDATA[", "").replace("]]>", "").trim() : null;
    }

    public static class VastEntry {
        private final String videoUrl;
        private final String clickUrl;

        VastEntry(String videoUrl, String clickUrl) {
            this.videoUrl = videoUrl;
            this.clickUrl = clickUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }
}
