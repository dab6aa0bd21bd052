// Stand-in for Facebook Audience Network (5.x-style API): a banner, a view that loads its ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private final AdLoad load = new AdLoad(this);

    public AdView(Context context, String placementId, AdSize adSize) {
        // adSize is ignored here; the real banner takes its height from it.
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }

    public void loadAd() {
        load.load();
    }

    public void destroy() {
        load.destroy();
    }
}
