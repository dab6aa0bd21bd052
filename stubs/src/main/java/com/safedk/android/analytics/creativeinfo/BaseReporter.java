// Stand-in for the ad-monitoring SDK's report builder (not served): the part every report shares (what was
// thrown, when, on which thread, and the app's package).
package com.safedk.android.analytics.creativeinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReporter {
    /** The app's context; the monitoring SDK sets it when it starts. Without it nothing is reported. */
    public Context context;

    protected ReportInfo createReportInfo(Throwable throwable) {
        return new ReportInfo(System.currentTimeMillis(), Thread.currentThread().getName());
    }

    /** The app's package and version, reported for the given SDK. */
    protected JSONObject getPackageInfoJson(String sdkPackage) throws PackageManager.NameNotFoundException, JSONException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject json = new JSONObject();
        json.put("sdkPackage", sdkPackage);
        json.put("appPackage", info.packageName);
        json.put("appVersion", info.versionName);
        return json;
    }

    protected JSONObject buildReport(Throwable throwable, ReportInfo reportInfo, JSONObject additionalJson, boolean logPayload)
            throws JSONException {
        JSONObject report = new JSONObject();
        report.put("exception", String.valueOf(throwable));
        report.put("time", reportInfo.time);
        report.put("thread", reportInfo.thread);
        report.put("packageInfo", additionalJson);
        if (logPayload) {
            Logger.d("BaseReporter", "report " + report);
        }
        return report;
    }

    protected static class ReportInfo {
        final long time;
        final String thread;

        ReportInfo(long time, String thread) {
            this.time = time;
            this.thread = thread;
        }
    }
}
