/*
 * Tests the creative parsers of three ad networks against the sample responses in
 * MonitoringExample. It also tests the reporting and content-resolver bridges that the monitoring
 * hooks go through. Setup installs one creative-info rule and gives CreativeInfoReporter the
 * application context. It also empties the shared StatsCollector event list and the PimBridge
 * access list, so each test counts only its own entries. The first test reads each parser's output
 * as AdCreative JSON. The second shows that a malformed payload is reported once as a caught-crash
 * event, and that three resolver calls pass through the bridges with their results unchanged.
 */
package com.safedk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.BrandSafetyDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.facebook.FacebookCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.facebook.MopubCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.facebook.VungleCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.networks.AdCreative;
import com.safedk.android.analytics.creativeinfo.CreativeInfoReporter;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.example.MonitoringExample;
import com.safedk.android.internal.partials.FacebookAudienceNetworkPimBridge;
import com.safedk.android.internal.partials.FacebookPimBridge;
import com.safedk.android.internal.partials.PimBridge;
import com.safedk.android.utils.SdksMapping;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonitoringPluginsTest {
    @Before
    public void startMonitoring() throws Exception {
        // One rule with percent 100, keyed by the UUID that SdksMapping gives for the package
        // com.vungle.
        JSONObject rules = new JSONObject().put(SdksMapping.getSdkUUIDByPackage("com.vungle"), new JSONObject().put("percent", 100));
        SafeDK.getInstance().setCreativeInfoRules(rules, null);
        CreativeInfoReporter.getInstance().context = RuntimeEnvironment.getApplication();
        // Both lists outlive a single test, so they are cleared here; otherwise the counts
        // asserted below (1 event, 3 accesses) would include earlier tests.
        StatsCollector.getInstance().events.clear();
        PimBridge.accesses.clear();
    }

    /**
     * Fails the test unless exactly one creative came back, then returns that creative's JSON.
     */
    private static JSONObject only(List<AdCreative> creatives) {
        assertEquals(1, creatives.size());
        return creatives.get(0).toJson();
    }

    @Test
    public void eachParserFindsTheCreativeOfItsNetworkAndNoneInAnEmptyResponse() throws Exception {
        FacebookCreativeParser facebook = new FacebookCreativeParser();
        JSONObject found = only(facebook.parseCreatives("https://graph.facebook.com/network_ads_common", MonitoringExample.FACEBOOK_AD, null));
        assertEquals("C1", found.getString("creativeId"));
        assertEquals("market://details?id=com.example.game", found.getString("content"));
        // Given text seen on screen ("Free chips", from the ad markup), findBestMatch names C1 as
        // the first element of its pair.
        assertEquals("C1", facebook.findBestMatch(Collections.singleton("Free chips")).first);
        // A response with an error code and no placements still yields exactly one creative, with
        // id "0".
        assertEquals("0", only(facebook.parseCreatives("u", "{\"code\":1001}", null)).getString("creativeId"));

        MopubCreativeParser mopub = new MopubCreativeParser();
        // The MoPub sample yields one ad group. select takes the second element of the pair that
        // matchCreative gives for the attempt ping. The selected creative then carries request id
        // R1, bidder B1 from the script's bidder_id, and the VAST media file URL as its domain.
        AdCreative group = mopub.parseCreatives("https://ads.mopub.com/m/ad", MonitoringExample.MOPUB_AD, Collections.emptyMap()).get(0);
        group.select(mopub.matchCreative("{\"req\":\"R1\",\"cid\":\"C7\",\"cppck\":\"K9\"}", "/m/attempt").second);
        JSONObject selected = group.getSelected().toJson();
        assertEquals("R1", selected.getString("creativeId"));
        assertEquals("B1", selected.getString("bidderId"));
        assertEquals("https://cdn.example/m.mp4", selected.getString("domain"));
        // An empty ad-responses list still gives one creative, named by the top-level x-request-id
        // R2.
        assertEquals("R2", only(mopub.parseCreatives("u", "{\"x-request-id\":\"R2\",\"ad-responses\":[]}", Collections.emptyMap())).getString("creativeId"));
        // The older header form: an interstitial without an impression tracker still gives its creative.
        List<AdCreative> fromHeaders = mopub.parseCreatives("u", "<html>ad</html>", Map.of("x-adtype", List.of("interstitial")));
        assertEquals(BrandSafetyUtils.AdType.INTERSTITIAL, fromHeaders.get(0).getAdType());

        // Held as BrandSafetyDiscovery, so these calls go through the shared parser type.
        BrandSafetyDiscovery vungle = new VungleCreativeParser();
        assertTrue(vungle.isNetworkAdsUrl("https://api.vungle.com/api/v5/ads"));
        // The campaign value "c|CR5|x" gives the creative id CR5, its middle field.
        found = only(vungle.parseCreatives("https://api.vungle.com/api/v5/ads", MonitoringExample.VUNGLE_AD, null));
        assertEquals("CR5", found.getString("creativeId"));
        // The parsed ad's checkpoint.0 tracker counts as a display URL the first time and not the
        // second, so one display is reported only once.
        assertTrue(vungle.isDisplayUrl("https://track.example/0"));
        assertFalse(vungle.isDisplayUrl("https://track.example/0"));
        // With no ads, the Vungle parser returns null rather than an empty list, unlike the two
        // calls with empty input above.
        assertNull(vungle.parseCreatives("u", "{\"ads\":[]}", null));
    }

    @Test
    public void reporterPassesAPayloadOnAndBridgesHandOnWhatTheyMonitor() throws Exception {
        // A truncated JSON body; the Vungle parser reports it as a CaughtCrashEvent holding the
        // raw payload and, under params, the request URL.
        new VungleCreativeParser().parseCreatives("https://api.vungle.com/api/v5/ads", "{\"id\":", null);
        CaughtCrashEvent event = StatsCollector.getInstance().events.get(0);
        assertEquals("{\"id\":", event.payload.getString("payload"));
        assertEquals("https://api.vungle.com/api/v5/ads", event.payload.getJSONObject("params").getString("url"));
        // The same bad body given to the Facebook parser adds no event, so the count stays at 1.
        new FacebookCreativeParser().parseCreatives("u", "{\"id\":", null);
        assertEquals(1, StatsCollector.getInstance().events.size());

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri contacts = Uri.parse("content://com.android.contacts/contacts");
        BaseCursor cursor = new BaseCursor();
        // Robolectric's shadow resolver answers the contacts URI with this cursor, so the bridge's
        // result can be checked by identity.
        shadowOf(resolver).setCursor(contacts, cursor);
        assertSame(cursor, FacebookPimBridge.contentResolverQuery(resolver, contacts, null, null, null, null));
        InputStream stream = new ByteArrayInputStream(new byte[1]);
        // A one-byte stream is registered for the same URI, so the stream the bridge opens can
        // also be checked by identity.
        shadowOf(resolver).registerInputStream(contacts, stream);
        assertSame(stream, FacebookPimBridge.contentResolverOpenInputStream(resolver, contacts));
        // An anonymous observer with no handler, needed only so it can be found again in the
        // shadow's observer list.
        ContentObserver observer = new ContentObserver(null) {};
        FacebookAudienceNetworkPimBridge.contentResolverRegisterContentObserver(resolver, contacts, true, observer);
        assertTrue(shadowOf(resolver).getContentObservers(contacts).contains(observer));
        // One recorded access per bridge call above: the query, the stream opened and the observer
        // registered.
        assertEquals(3, PimBridge.accesses.size());
    }
}
