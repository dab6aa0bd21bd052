// Stand-in for the ad-monitoring SDK's user-data bridge (not served): records each access an SDK makes to
// user data, and lets it through while the SDK is enabled.
package com.safedk.android.internal.partials;

import android.net.Uri;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PimBridge {
    /** Each access, in order, as "sdkPackage api uri". */
    public static final List<String> accesses = new CopyOnWriteArrayList<>();

    /** Records the access; true once it is recorded. */
    public static boolean reportUserDataAccess(String sdkPackage, Uri uri, String api) {
        Logger.d("PimBridge", sdkPackage + " accesses " + uri + " by " + api);
        return accesses.add(sdkPackage + " " + api + " " + uri);
    }

    /** Whether a recorded access may go through. */
    public static boolean isPIMEnabled(String sdkPackage, boolean reported) {
        return reported && DexBridge.isSDKEnabled(sdkPackage);
    }
}
