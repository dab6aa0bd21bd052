/*
 * Both rewards calls only write a debug log line, and nothing is reported or stored.
 */
package com.jalriria.playlinksdk.stubs;

import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * The rewards domain the SDK hands out while it is not activated: it reports nothing.
 */
public class StubRewards implements PSDomainRewards {

    /**
     * The simple class name, StubRewards, is used as the log tag.
     */
    private static final String TAG = StubRewards.class.getSimpleName();

    @Override
    public void portalView() {
        Log.d(TAG, "portalView: the SDK is not activated, the portal view is not reported");
    }

    @Override
    public void purchase(String partnerName, double lpCost, double lpBalance, String rewardId) {
        // partnerName, lpCost and lpBalance are dropped, and only rewardId is named in the log.
        Log.d(TAG, "purchase: the SDK is not activated, reward " + rewardId + " is not reported");
    }
}
