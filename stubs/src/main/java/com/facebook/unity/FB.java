// Stand-in for the Facebook Unity SDK's Android wrapper (not served): keeps the intent it is handed,
// which the wrapper reads deep links from.
package com.facebook.unity;

import android.content.Intent;

public class FB {
    public static Intent intent;

    public static void SetIntent(Intent intent) {
        FB.intent = intent;
    }
}
