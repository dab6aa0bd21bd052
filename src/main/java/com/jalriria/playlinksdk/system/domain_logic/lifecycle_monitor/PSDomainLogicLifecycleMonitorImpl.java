/*
 * Keeps the Android context and the PSPlaylinkManager given at construction as public fields for
 * the lifecycle-monitoring domain; the class itself calls nothing on them.
 */
package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import android.content.Context;

import com.jalriria.playlinksdk.PSPlaylinkManager;

/**
 * Domain Logic that follows the host application's lifecycle.
 */
public class PSDomainLogicLifecycleMonitorImpl implements PSDomainLogicLifecycleMonitor {

    public Context mContext;
    public PSPlaylinkManager mPlaylinkManager;

    public PSDomainLogicLifecycleMonitorImpl(Context context, PSPlaylinkManager playlinkManager) {
        mContext = context;
        mPlaylinkManager = playlinkManager;
    }
}
