/*
 * Every service interface here extends it, for example BI, device information and the event bus.
 */
package com.jalriria.playlinksdk.system.services;

import android.content.Context;

/**
 * What every SDK service offers: the application context it runs in and its version.
 */
public interface PSService {

    Context getContext();

    String getVersion();
}
