// Stand-in for mParticle's push-message receiver: there is no mParticle push service here, so it only logs the intent.
package com.mparticle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MPReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MPReceiver", "received " + intent);
    }
}
