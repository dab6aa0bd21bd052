/*
 * Runs each adapter in ADAPTERS through the calls the mediation SDK makes, in order: interstitial
 * init, load and show; rewarded video init and show; then banner init, load and destroy. Adapters
 * are created by class name through reflection and used only as AbstractAdapter, so adding a
 * network means adding a row with its class name and config JSON. The test asserts nothing.
 */
package com.ironsource.mediationsdk.example;

import android.app.Activity;

import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mediation SDK's part: loads each adapter by its class name, inits, loads and shows an interstitial,
 * a rewarded video and a banner, and prints what the listeners hear.
 * Run: mvn -q test -Dtest=MediationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    /** Each adapter: its class name and its ad network's config. */
    private static final String[][] ADAPTERS = {
            {"com.ironsource.adapters.admob.AdMobAdapter", "{\"appId\":\"example-app\",\"adUnitId\":\"example-unit\"}"},
            {"com.ironsource.adapters.facebook.FacebookAdapter", "{\"placementId\":\"100200300_400500600\"}"},
    };

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] entry : ADAPTERS) {
            // Needs a public no-argument constructor; a wrong class name throws
            // ClassNotFoundException and ends the whole run.
            AbstractAdapter adapter = (AbstractAdapter) Class.forName(entry[0]).getDeclaredConstructor().newInstance();
            JSONObject config = new JSONObject(entry[1]);
            // A new log for each adapter, labelled with the adapter's provider name.
            SmashListenerLog log = new SmashListenerLog(adapter.getProviderName());

            adapter.initInterstitial(activity, config, log.listener());
            adapter.loadInterstitial(config, log.listener());
            // Each wait lets pending answers arrive before the next step relies on them, such as
            // readiness before show.
            SmashListenerLog.waitForAnswers();
            System.out.println(adapter.getProviderName() + " interstitial ready: " + adapter.isInterstitialReady(config));
            adapter.showInterstitial(config, log.listener());
            SmashListenerLog.waitForAnswers();

            // The video is shown straight after init with no separate load, since init alone makes
            // a video available.
            adapter.initRewardedVideo(activity, "example-user", config, log.listener());
            SmashListenerLog.waitForAnswers();
            adapter.showRewardedVideo(config, log.listener());
            SmashListenerLog.waitForAnswers();

            adapter.initBanners(activity, config, log.listener());
            adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config, log.listener());
            SmashListenerLog.waitForAnswers();
            // The banner is destroyed without a wait, which ends this adapter's turn in the loop.
            adapter.destroyBanner(config);
        }
    }
}
