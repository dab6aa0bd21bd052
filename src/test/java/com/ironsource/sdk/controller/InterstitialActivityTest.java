/*
 * Starts InterstitialActivity from a plain Intent and checks three effects: the activity stays
 * open, StartTimeStats holds timings for its constructor and its onCreate, and an onResume line is
 * logged under the ControllerActivity tag.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void opensMeasuredAndLoggedAsTheMediationSdkStartsIt() {
        // The stats map outlives a single test, so it is emptied first; otherwise keys from an
        // earlier launch would satisfy the asserts.
        StartTimeStats.getInstance().durations.clear();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);

        // setup() runs create, start, postCreate and resume, which is what produces the onResume
        // log line.
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, start).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(StartTimeStats.getInstance().durations.containsKey("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V"));
        assertTrue(StartTimeStats.getInstance().durations.containsKey(
                "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V"));
        assertTrue(ShadowLog.getLogsForTag("ControllerActivity").stream().anyMatch(l -> l.msg.equals("onResume")));
    }
}
