/*
 * Gathers device, OS, carrier and app facts from Android framework calls. It also resolves the
 * advertising ID and the ad-tracking opt-out from Google Play Services or from Fire OS secure
 * settings. prepareAdvertisingId starts a background lookup whose result lands in a shared
 * volatile field that getAdvertisingId reads, so the ID stays null until that thread finishes.
 * isAdvertisingTrackingEnabled hands its lookups to the DispatchHandler and reads the list they
 * fill once that call returns. Most other getters are stateless reads of Build, Settings.Secure,
 * TelephonyManager or PackageManager.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jalriria.playlinksdk.system.utilities.DispatchHandler;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PSServiceDeviceInformationImpl implements PSServiceDeviceInformation {
    private static final String TAG = PSServiceDeviceInformationImpl.class.getSimpleName();

    public Context mContext;

    /**
     * Written by the thread started in prepareAdvertisingId and read by getAdvertisingId on other
     * threads. Being volatile makes the written value visible to those readers.
     */
    public volatile String mAdvertisingId;
    public NotificationManagerCompat mNotificationManager;
    public DispatchHandler mDispatchHandler;

    public PSServiceDeviceInformationImpl(Context context) {
        this.mContext = context;
        this.mNotificationManager = NotificationManagerCompat.from(this.mContext);
        this.mDispatchHandler = new DispatchHandler();
    }

    // Get advertising ID from Google Play Services OS
    private Pair<String, Boolean> getGooglePlayServicesAdvertisingID(final Context context) {
        try {
            // Play Services is reached by reflection, so a missing class surfaces as
            // ClassNotFoundException and is rethrown unchecked along with any other failure. The
            // Pair's Boolean is true only when tracking is not limited; when it is limited, the ID
            // is withheld as null.
            final Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            final Method getAdvertisingIdInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            final Object advertisingIdInfo = getAdvertisingIdInfoMethod.invoke(null, context);
            final Method isLimitAdTrackingEnabledMethod = advertisingIdInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            boolean limitAdTrackingEnabled = (Boolean) isLimitAdTrackingEnabledMethod.invoke(advertisingIdInfo);
            if (limitAdTrackingEnabled) {
                Log.d(TAG, "Not collecting advertising ID because isLimitAdTrackingEnabled (Google Play Services) is true.");
                return Pair.create(null, false);
            } else {
                final Method getIdMethod = advertisingIdInfo.getClass().getMethod("getId");
                return Pair.create((String) getIdMethod.invoke(advertisingIdInfo), true);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Get advertising ID from Amazon FIRE OS
    private Pair<String, Boolean> getAmazonFireAdvertisingID(final Context context) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            // getInt without a default throws Settings.SettingNotFoundException when the setting
            // is absent, and that reaches the caller through rethrow. Any non-zero value counts as
            // limited.
            final boolean limitAdTracking = Settings.Secure.getInt(resolver, "limit_ad_tracking") != 0;
            if (limitAdTracking) {
                Log.d(TAG, "Not collecting advertising ID because limit_ad_tracking (Amazon Fire OS) is true.");
                return Pair.create(null, false);
            } else {
                String id = Settings.Secure.getString(resolver, "advertising_id");
                return Pair.create(id, true);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private NotificationManagerCompat getNotificationManager() {
        return mNotificationManager;
    }

    @Override
    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    @Override
    public String getAndroidId() {
        // When ANDROID_ID is null, a fresh random UUID is returned, so fallback values differ from
        // call to call.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            return androidId;
        }
        return UUID.randomUUID().toString();
    }

    @Override
    public String getAndroidOSVersion() {
        // For example, SDK level 33 with release "13" gives "Android version: 33 (13)".
        return "Android version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
    }

    @Override
    public Context getContext() {
        return mContext;
    }


    @Override
    public String getCountry() {
        String countryCode = getDeviceCountryCode();
        System.out.println(countryCode);
        if(countryCode != null && !countryCode.isEmpty()) {
            // A Locale with an empty language and only a country turns the ISO code into a country
            // name in the default locale. For example, "us" gives "United States" under an English
            // default. A null or empty code returns "".
            Locale loc = new Locale("", countryCode);
            return loc.getDisplayName();
        }
        return "";
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceCarrier() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    @Override
    public String getDeviceCountryCode() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkCountryIso();
    }

    @Override
    public String getDeviceId() {
        return Build.ID;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceOsName() {
        if(isRunningOnAmazonOS()) {
            return "FireOS";
        }
        return "Android";
    }

    @Override
    public String getDeviceType() {
        String deviceModel = Build.MODEL;
        String deviceProduct = Build.PRODUCT;
        // Joins with a hyphen: model M and product P give "M-P".
        return deviceModel + "-" + deviceProduct;
    }

    @Override
    public String getGameClientVersion() {
        String packageVersion = "";
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName() ,0);
            // versionName may be null when the package declares none. If the package lookup throws
            // NameNotFoundException, the empty string set above is returned.
            packageVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageVersion;
    }

    @Override
    public String getIdentifierForVendor() {
        // Unlike getAndroidId there is no fallback here, so a null ANDROID_ID is returned as null.
        String idfv = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return idfv;
    }

    @Override
    public String getVendorId() {
        String boardName = Build.BOARD;
        return boardName;
    }


    @Override
    public String getVersion() {
        return "1.2.0.1027";
    }

    @Override
    public boolean isAdvertisingTrackingEnabled() {
        final Context context = getContext();
        final List<Pair<String, Boolean>> advertisingIdInfoList = new ArrayList<>();
        // Results go into a list because locals captured by the anonymous Runnable must be
        // effectively final. Google Play Services is tried first.
        mDispatchHandler.syncDispatchToBackground(new Runnable() {
            @Override
            public void run() {
                // Collect advertising ID from Google Play Services (or Amazon Fire OS)
                try {
                    final Pair<String, Boolean> googleAdvertisingIdInfo = getGooglePlayServicesAdvertisingID(context);
                    if (googleAdvertisingIdInfo != null) {
                        advertisingIdInfoList.add(googleAdvertisingIdInfo);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to collect advertising ID from Google Play Services.", e);
                }

                // If Google Play Services gave no result, then try to read the advertising ID from Fire OS settings.
                try {
                    // Fire OS settings are read only when the Play Services attempt added nothing
                    // and isRunningOnAmazonOS matches. Exceptions from either attempt are logged
                    // and do not stop the other.
                    if (advertisingIdInfoList.isEmpty() && PSServiceDeviceInformationImpl.this.isRunningOnAmazonOS()) {
                        final Pair<String, Boolean> adIdInfo = getAmazonFireAdvertisingID(context);
                        if (adIdInfo != null) {
                            advertisingIdInfoList.add(adIdInfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to collect advertising ID from Amazon Fire OS.", e);                }
            }
        });

        // The answer is the Boolean of the first pair: true when a source was reached and tracking
        // is not limited. It is false when tracking is limited or when neither lookup produced a
        // pair.
        if (!advertisingIdInfoList.isEmpty()) {
            return advertisingIdInfoList.get(0).second;
        } else {
            Log.d(TAG, "Unable to collect advertising ID from Amazon Fire OS and Google Play Services.");
        }
        return false;
    }

    @Override
    public boolean isPushNotificationsEnabled() {
        return getNotificationManager().areNotificationsEnabled();
    }

    @Override
    public boolean isRunningOnAmazonOS() {
        // The manufacturer must equal "Amazon" exactly, case-sensitive. The model must be "Kindle
        // Fire" or start with "KF", as in "KFxx".
        if (Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"))) {
            return true;
        }
        return false;
    }

    //Get Advertising ID
    @Override
    public void prepareAdvertisingId(Context applicationContext) {
        // A null context returns without starting a thread, leaving mAdvertisingId as it was.
        if (applicationContext == null) {
            return;
        }

        // A one-element array lets the anonymous Thread write a result, since captured locals must
        // be effectively final.
        final String[] advertisingId = {""};

        // AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, so it runs on
        // a new thread. mAdvertisingId stays null until it completes, and stays unchanged if the
        // lookup throws.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
                    // A null Info stores null as the ID.
                    advertisingId[0] = adInfo != null ? adInfo.getId() : null;
                    mAdvertisingId = advertisingId[0];
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
