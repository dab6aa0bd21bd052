/*
 * Samples raw ad-network payloads together with a throwable and sends each one kept as a
 * caught-crash event through StatsCollector. Percentage rules keyed by SDK UUID and by URL portion
 * are loaded from SafeDK into static maps when getInstance first builds the singleton.
 * reportSdkPayload and shouldReportUrlPortion then read those maps. A payload tied to an SDK
 * package is sent only if that SDK has a rule and a random draw falls under its percentage. A
 * payload without a package is not sampled.
 */
package com.safedk.android.analytics.creativeinfo;

import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeInfoReporter extends BaseReporter {

    private static final String IS_SDK_SPECIFIC_KEY = "isSdkSpecific";
    private static final String PAYLOAD_KEY = "payload";
    private static final String PARAMS_KEY = "params";
    private static final String URL_KEY = "url";
    private static final String LOG_TAG = "CreativeInfoReporter";
    private static final String PERCENT_KEY = "percent";

    private static CreativeInfoReporter instance;

    /**
     * Filled only by the two load methods. JSON keys are unique, so each key holds one rule.
     */
    private static Map<String, PercentRule> uuidRules = new HashMap<>();
    private static Map<String, PercentRule> urlRules = new HashMap<>();

    /**
     * The rules are read once, when the singleton is first built; later changes to the SafeDK
     * rules are not picked up. Threads wait while the first one builds it.
     */
    public static synchronized CreativeInfoReporter getInstance() {
        if (instance == null) {
            instance = new CreativeInfoReporter();
            loadUuidRules();
            loadUrlRules();
        }
        return instance;
    }

    private static void loadUuidRules() {

        // With no rules the map stays empty, so every reportSdkPayload call that names a package
        // returns early.
        JSONObject rules = SafeDK.getInstance().getCreativeInfoRules();

        if (rules == null) {
            return;
        }

        Logger.d(LOG_TAG, "parsing creative info rules");

        try {
            Iterator<String> uuidIterator = rules.keys();
            while (uuidIterator.hasNext()) {
                String uuid = uuidIterator.next();
                // A missing percent defaults to 0, which blocks every report for that UUID. If a
                // value is not an object, getJSONObject throws, and the swallowed error keeps only
                // the rules read before it.
                int percent = rules.getJSONObject(uuid).optInt(PERCENT_KEY, 0);
                Logger.d(LOG_TAG, "parsing uuid " + uuid + " percent " + percent);
                uuidRules.put(uuid, new PercentRule(percent));
            }
        } catch (Throwable e) {
        }
    }

    private static void loadUrlRules() {

        JSONObject urlRulesJson = SafeDK.getInstance().getCreativeInfoUrlRules();

        if (urlRulesJson == null) {
            return;
        }

        Logger.d(LOG_TAG, "parsing creative info url rules");

        try {
            Iterator<String> urlIterator = urlRulesJson.keys();
            while (urlIterator.hasNext()) {
                String urlPortion = urlIterator.next();
                // Same parsing as the UUID rules, including the default of 0 and the partial
                // result on error.
                int percent = urlRulesJson.getJSONObject(urlPortion).optInt(PERCENT_KEY, 0);
                Logger.d(LOG_TAG, "parsing url portion " + urlPortion + " percent " + percent);
                urlRules.put(urlPortion, new PercentRule(percent));
            }
        } catch (Throwable e) {
        }
    }

    private CreativeInfoReporter() {
        super();
    }

    public void reportSdkPayload(Throwable throwable, String payload,
                                 String sdkPackage, String url, Map<String, List<String>> params) {
        try {

            // context comes from BaseReporter. Without it nothing is reported.
            if (context == null) {
                Logger.d(LOG_TAG, "Cannot document sdk payload due to null context");
                return;
            }

            if (sdkPackage != null) {
                PercentRule rule = getRuleForPackage(sdkPackage);
                if (rule == null) {
                    return;
                }
                // nextInt(100) draws 0 to 99 and only r < percentage passes. A rule of 30 keeps
                // draws 0 to 29, about 30 in 100; 0 keeps none and 100 keeps all.
                int r = new Random().nextInt(100);
                if (r >= rule.percentage) {
                    Logger.d(LOG_TAG, "filtering out sdk payload due to percentage threshold");
                    return;
                }
            }

            Logger.d(LOG_TAG, "report SDK payload for url: " + url);

            JSONObject paramsJson = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, List<String>> param : params.entrySet()) {
                    String key = param.getKey();
                    // A null key is stored as "NULL". Each value list is written with toString, so
                    // ["a", "b"] becomes "[a, b]".
                    if (key == null) {
                        key = "NULL";
                    }
                    paramsJson.put(key, param.getValue().toString());
                }
            }
            // This is put after the params, so a parameter named "url" is overwritten by the url
            // argument.
            paramsJson.put(URL_KEY, url);

            JSONObject payloadObject = buildPayload(throwable, createReportInfo(throwable), getPackageInfoJson("com.safedk"), true, payload, paramsJson);
            CaughtCrashEvent event = new CaughtCrashEvent("com.safedk", payloadObject);
            StatsCollector.getInstance().reportEvent(event);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Failed to report SDK payload", e);
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "Failed to report SDK payload", e);
        } catch (Throwable e) {
        }
    }

    public void reportSdkPayload(Throwable throwable, String payload, String url, Map<String, List<String>> params) {
        // A null package skips the rule lookup and the sampling, so every such payload is reported
        // when context is set.
        reportSdkPayload(throwable, payload, null, url, params);
    }

    @Nullable
    private PercentRule getRuleForPackage(String sdkPackage) {
        // An unknown package or UUID finds no rule, and the caller then drops the payload.
        String sdkUUID = SdksMapping.getSdkUUIDByPackage(sdkPackage);
        return uuidRules.get(sdkUUID);
    }

    // Each matching portion is sampled by its configured percentage
    public boolean shouldReportUrlPortion(String url) {

        boolean result = false;

        Iterator<String> urlPortions = urlRules.keySet().iterator();
        while (urlPortions.hasNext()) {
            String urlPortion = urlPortions.next();
            PercentRule rule = urlRules.get(urlPortion);
            if (rule == null) {
                continue;
            }
            // A fresh draw is taken per portion before the containment check. With two portions at
            // 50% that both occur in the URL, the chance of reporting is 1 - 0.5 × 0.5 = 75%.
            int r = new Random().nextInt(100);
            if (r < rule.percentage) {
                // The assignment sets result from the containment test. A portion not in the URL
                // leaves it false and the loop goes on; the first contained portion that passed
                // its draw ends the loop.
                if(result = url.contains(urlPortion)){
                    Logger.d(LOG_TAG, "report SDK payload for portion: " + urlPortion);
                    break;
                }
            }
        }

        return result;
    }

    protected JSONObject buildPayload(Throwable throwable, ReportInfo reportInfo, JSONObject additionalJson, boolean logPayload, String payload, JSONObject params)
            throws JSONException, PackageManager.NameNotFoundException {
        // The SDK-specific marker, the raw payload and the params are added on top of the base
        // report.
        JSONObject result = super.buildReport(throwable, reportInfo, additionalJson, logPayload);
        result.put(IS_SDK_SPECIFIC_KEY, true);
        result.put(PAYLOAD_KEY, payload);
        result.put(PARAMS_KEY, params);

        return result;
    }

    /**
     * Holds the sampling threshold used against a 0 to 99 draw. Negative values block every draw
     * and values of 100 or more pass every draw.
     */
    private static class PercentRule {
        int percentage;

        PercentRule(int percentage) {
            this.percentage = percentage;
        }
    }

}
