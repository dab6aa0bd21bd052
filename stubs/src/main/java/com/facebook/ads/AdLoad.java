// Stand-in for Facebook Audience Network (5.x-style API): the part every ad shares, loading it.
// The answer comes on the main thread, as the network's would; a placement id that is not of the
// network's "<app id>_<placement id>" form cannot be served and is answered with an AdError.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

final class AdLoad {
    private static final Pattern PLACEMENT_ID = Pattern.compile("\\d+_\\d+");

    private final Ad ad;
    AdListener listener;
    boolean loaded;

    AdLoad(Ad ad) {
        this.ad = ad;
    }

    void load() {
        loaded = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (ad.getPlacementId() != null && PLACEMENT_ID.matcher(ad.getPlacementId()).matches()) {
                loaded = true;
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError("Invalid placement id: " + ad.getPlacementId()));
            }
        });
    }

    /** Shows the loaded ad once: its listener hears {@code shown} on the main thread. */
    boolean show(Runnable shown) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(shown);
        return true;
    }

    void destroy() {
        listener = null;
        loaded = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
