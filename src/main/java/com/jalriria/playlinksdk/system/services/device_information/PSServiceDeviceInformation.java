/*
 * Read-only queries about the device, the OS, the app build and advertising identifiers.
 * prepareAdvertisingId is the only method that takes a context or returns nothing; all others are
 * plain getters returning strings or flags.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.PSService;

/**
 * Answers what the SDK reports about the device, its OS, the app and the advertising id.
 */
public interface PSServiceDeviceInformation extends PSService {
    String getAdvertisingId();

    String getAndroidId();

    String getAndroidOSVersion();

    String getCountry();

    String getDeviceBrand();

    String getDeviceCarrier();

    String getDeviceCountryCode();

    String getDeviceId();

    String getDeviceModel();

    String getDeviceOsName();

    String getDeviceType();

    String getGameClientVersion();

    String getIdentifierForVendor();

    String getVendorId();

    boolean isAdvertisingTrackingEnabled();

    boolean isPushNotificationsEnabled();

    boolean isRunningOnAmazonOS();

    /**
     * Takes the application context, unlike the getters, which rely on the context the service
     * already holds.
     */
    void prepareAdvertisingId(Context applicationContext);
}
