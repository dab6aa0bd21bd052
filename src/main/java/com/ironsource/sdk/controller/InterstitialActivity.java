/*
 * Wraps ControllerActivity with SafeDK bookkeeping: the class initializer, the constructor and
 * onCreate each time their work with StartTimeStats under the com.supersonicads key. When
 * DexBridge reports that SDK disabled, onCreate closes the activity at once. Lifecycle callbacks
 * log through the ironSource Logger under TAG, and every touch is reported to DetectTouchUtils
 * before normal dispatch.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity {

    // Only set when the SDK is enabled in SafeDK
    private static String TAG = null;

    static {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.supersonicads",
                    "Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        }
    }

    public InterstitialActivity() {
        // Java requires the super constructor call to come first, so the start of the measure sits
        // in a static call inside the this(...) argument; it runs before ControllerActivity's
        // constructor, and its StartTimeStats is handed to the private constructor, which stops
        // the measure.
        this(beginConstruction());
    }

    private InterstitialActivity(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
    }

    // Runs the SafeDK bookkeeping that has to happen before the super constructor
    private static StartTimeStats beginConstruction() {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        // The constructor measure starts only when the SDK is enabled, while the matching
        // stopMeasure in the private constructor runs either way.
        DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        return instance;
    }

    static void initTag() {
        // Uses the parent class's simple name, so these log lines carry the same tag as
        // ControllerActivity's own.
        TAG = ControllerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            // super.onCreate still has to run, because Android raises SuperNotCalledException for
            // an onCreate that skips it; finish then closes the activity before any SDK work.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        LocationBridge.monitorLocationAccess("com.supersonicads", getIntent(), "onCreate");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        // The work sits in onCreateMeasured so that the start and stop of the measure bracket
        // exactly the super call and its log line.
        onCreateMeasured(savedInstanceState);
        instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    protected void onCreateMeasured(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ironsource.sdk.utils.Logger.i(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.ironsource.sdk.utils.Logger.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ironsource.sdk.utils.Logger.i(TAG, "onPause");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.supersonicads");
        // Each event is reported to DetectTouchUtils first, and the return value still comes from
        // the normal dispatch.
        DetectTouchUtils.activityOnTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
