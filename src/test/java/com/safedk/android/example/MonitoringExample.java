/*
 * Drives the three parsers from a table of parser, request URL and response body. A body is parsed
 * only when the parser claims the URL as its network's ads URL. The same attempt ping is offered
 * to every parser, and only a non-null match selects a creative; otherwise getSelected is printed
 * as parsed. The sample constants are shared with MonitoringPluginsTest, which asserts on what
 * this class only prints.
 */
package com.safedk.android.example;

import android.content.Intent;
import android.util.Pair;

import com.ironsource.sdk.controller.InterstitialActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.creatives.BrandSafetyDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.facebook.FacebookCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.facebook.MopubCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.facebook.VungleCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The monitoring SDK's part: hands each creative parser an ad response of its network (as its network hook
 * would), prints the creative info that comes back, then opens the mediation SDK's interstitial screen.
 * Run: mvn -q test -Dtest=MonitoringExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringExample {
    public static final String FACEBOOK_AD = "{\"code\":0,\"placements\":[{\"definition\":{\"placement_id\":\"P1\",\"type\":\"interstitial\"},"
            + "\"ads\":[{\"data\":{\"ct\":\"C1\",\"title\":\"Spin now\",\"markup\":\"<div class=\\\"body\\\">Free chips</div>"
            + "<a href=\\\"fbad://store?store_url=market://details?id=com.example.game\\\">Install</a>\"}}]}]}";
    /**
     * MoPub sample: one ad response whose metadata carries the impression and before-load URLs.
     * Its content holds a script with ad_domain and bidder_id, and a VAST 3.0 inline ad with one
     * mp4 media file.
     */
    public static final String MOPUB_AD = "{\"x-request-id\":\"R1\",\"ad-responses\":[{\"metadata\":{\"x-adtype\":\"html\",\"x-orientation\":\"p\","
            + "\"x-imptracker\":\"https://ads.mopub.com/m/imp?req=R1&rev=0.5\",\"x-adgroupid\":\"G1\",\"x-dspcreativeid\":\"D1\","
            + "\"x-before-load-url\":\"https://ads.mopub.com/m/attempt?cid=C7&cppck=K9\"},\"content\":\"<script>var i="
            + "\\\"https://mpx.mopub.com/imp?ad_domain=shop.example&bidder_id=B1\\\"; var j=\\\"x\\\";</script><VAST version=\\\"3.0\\\">"
            + "<Ad id=\\\"A1\\\"><InLine><Creatives><Creative><Linear><MediaFiles><MediaFile type=\\\"video/mp4\\\">https://cdn.example/m.mp4"
            + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>\"}]}";
    /**
     * Vungle sample: campaign fields split by "|", a click URL, a video URL and one checkpoint.0
     * tracking URL.
     */
    public static final String VUNGLE_AD = "{\"id\":\"V1\",\"campaign\":\"c|CR5|x\",\"callToActionDest\":\"https://vungle.example/click\","
            + "\"url\":\"https://cdn.example/v.mp4\",\"tpat\":{\"checkpoint.0\":[\"https://track.example/0\"]}}";

    @Test
    public void run() {
        // The rows mix types, so each field is cast back below; row order only sets the order of
        // the output.
        Object[][] responses = {
                {new FacebookCreativeParser(), "https://graph.facebook.com/network_ads_common", FACEBOOK_AD},
                {new MopubCreativeParser(), "https://ads.mopub.com/m/ad", MOPUB_AD},
                {new VungleCreativeParser(), "https://api.vungle.com/api/v5/ads", VUNGLE_AD},
        };
        for (Object[] response : responses) {
            BrandSafetyDiscovery parser = (BrandSafetyDiscovery) response[0];
            String url = (String) response[1];
            // A URL that the parser does not claim is skipped without parsing its body.
            if (parser.isNetworkAdsUrl(url)) {
                for (AdCreative creative : parser.parseCreatives(url, (String) response[2], Collections.emptyMap())) {
                    // the shown ad's attempt ping names which creative of a group is on screen
                    Pair<String, String> shown = parser.matchCreative("{\"req\":\"R1\",\"cid\":\"C7\",\"cppck\":\"K9\"}", "/m/attempt");
                    // A parser that matches nothing for this ping gives null, and its creative is
                    // printed as parsed.
                    if (shown != null) {
                        creative.select(shown.second);
                    }
                    System.out.println(parser.getClass().getSimpleName() + " found " + creative.getSelected().toJson());
                }
            }
        }

        Intent start = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);
        // setup() takes the activity through create, start and resume, and get() returns that
        // instance.
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, start).setup().get();
        // ShadowLog holds what was logged under the tag ControllerActivity during start-up.
        ShadowLog.getLogsForTag("ControllerActivity").forEach(log -> System.out.println("interstitial screen: " + log.msg));
        // isFinishing stays false while the screen remains open.
        System.out.println("interstitial screen open: " + !screen.isFinishing() + ", timings (ns): " + StartTimeStats.getInstance().durations);
    }
}
