// Stand-in for the ironSource mediation SDK's ad screen (not served): a plain activity, on which the SDK's
// interstitial screen builds.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}
