package com.jalriria.playlinksdk.system.domain_logic.app_information;

import android.os.Handler;
import android.os.Looper;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import java.util.Date;

/**
 * Domain Logic that determines if the Android application has just been installed.
 *
 */
public class PSDomainLogicAppInformationImpl extends PSDomainLogicCompact implements PSDomainLogicAppInformation {

    /***
     * ********************************************************************************************
     *                                      CONSTANTS
     * ********************************************************************************************
     */

    private static final String EVENT_SDK_ACTIVATION = "SDK Activation";

    /**
     * Storage identifier for {@link PSAppInstallationInfo} object in in-memory storage.
     */
    private static final String PS_CURRENT_APP_LAUNCH = "CURRENT_APP_LAUNCH";

    /**
     * Storage identifier for install date in secured storage.
     */
    private static final String PS_INSTALL_DATE = "pssdk_install_date";

    /**
     * Storage identifier for install date in on-disk storage.
     */
    private static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";

    /**
     * Storage identifier for reinstall date in secured storage.
     */
    private static final String PS_REINSTALL_DATE = "pssdk_reinstall_date";

    /**
     * Key for the launch time in in-memory storage. It is set once per process by the first read
     * or by an explicit set, and it is lost when the process ends.
     */
    private static final String LAUNCH_EPOCH_TIME = "LAUNCH_EPOCH_TIME";

    /**
     * Storage identifier of TAG
     */
    private static final String TAG = PSDomainLogicAppInformationImpl.class.getSimpleName();

    /***
     * ********************************************************************************************
     *                                      VARIABLES
     * ********************************************************************************************
     */
    /**
     * Saved reference that's used for determining information about the Application's Installation (such as if
     * it's been newly installed or not; as well as the Applications Install Date).
     */
    public PlayLinkSDK.InstallationListener mListener;

    /**
     * Handler which will be used for Main UI operations from within the DomainLogic that don't have a reference or link to the activity to use directly.
     */
    public final Handler mMainHandler;

    /**
     * Saved reference to Service Event Bus instance
     */
    private final PSServiceEventBus mServiceEventBus;

    /**
     * Saved reference to Service Persistence instance
     */
    private final PSServicePersistence mServicePersistence;

    /***
     * ********************************************************************************************
     *                                      INITIALIZERS
     * ********************************************************************************************
     */
    /**
     * PSDomainLogicAppInformationImpl Constructor.
     *
     * @param servicePersistence Persistence module
     * @param serviceEventBus    Event bus system
     */
    public PSDomainLogicAppInformationImpl(PSServicePersistence servicePersistence,
                                           PSServiceEventBus serviceEventBus) {
        //Save references to ServicePersistence and ServiceEventBus
        mServicePersistence = servicePersistence;
        mServiceEventBus = serviceEventBus;

        // Intialize a handler for posting work to the main thread from the DomainLogic
        mMainHandler = new Handler(Looper.getMainLooper());

        // Register for Information Events
        registerForNotifications();
    }

    /***
     * ********************************************************************************************
     *                                      GETTERS & SETTERS
     * ********************************************************************************************
     */
    private PSServiceEventBus getServiceEventBus() {
        return mServiceEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    /***
     * ********************************************************************************************
     *                                  PUBLIC IMPLEMENTED METHODS
     * ********************************************************************************************
     */
    @Override
    public PlayLinkSDK.InstallationListener getAppInformationListener() {
        return mListener;
    }

    /**
     * Function that returns information about whether or not the local application has been
     * installed new, or not. This knowledge is obtained through information that the client
     * provides through the Installation Listeners, as well as any stored installation information
     * that's been stored within In-Memory storage.
     *
     * @return Object containing boolean values and date objects for describing the best-known
     * timestamps for installation / reinstallation.
     */
    @Override
    public PSAppInstallationInfo getAppInstallationInformation() {
        // Guard check, if no AppInformationListener is set, return null
        if (getAppInformationListener() == null)
            return null;

        // Attempt to fetch the InMemoryKeyValueStore from ServicePersistence
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();

        // If there's a key-value pair stored within InMemoryKeyValueStore for PS_CURRENT_APP_LAUNCH...
        if (inMemoryKeyValueStore != null && inMemoryKeyValueStore.containsValueForKey(PS_CURRENT_APP_LAUNCH))
            //...Return said key-value pair
            return (PSAppInstallationInfo) inMemoryKeyValueStore.objectForKey(PS_CURRENT_APP_LAUNCH);

        // Null also when a listener is set but updateAppInstallationInformation has not stored a
        // result yet. That update runs only after a tech event has been posted to the main thread.
        return null;
    }


    /**
     * Returns the install date stored on disk storage
     *
     * @return install date
     */
    public Date getInstallDateFromDiskStorage() {
        PSKeyValueStore keyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        // Null only when the key is absent. The on-disk store itself is used without a null check.
        if (keyValueStore.containsValueForKey(PS_INSTALL_DATE_ON_DISK))
            return (Date) getServicePersistence().getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK);

        return null;
    }

    /**
     * Returns the install date stored in secured storage
     *
     * @return Stored Install Date
     */
    public Date getInstallDateFromSecuredStorage() {
        PSKeyValueStore keyValueStore = getServicePersistence().getSecuredKeyValueStore();
        // Null when no install date has ever been written to secured storage. The update logic
        // reads this as the SDK never having run here.
        if (keyValueStore.containsValueForKey(PS_INSTALL_DATE))
            return (Date) getServicePersistence().getSecuredKeyValueStore().objectForKey(PS_INSTALL_DATE);

        return null;
    }

    /**
     * Returns launch epoch time made by the SDK
     *
     * @return LaunchEpochTime stored in memory. If not any previous setup, current device time
     */
    public Date getLaunchEpochTime() {

        // Lazy initialisation: the first read stores the current time, and later reads in the same
        // process return that stored value. For example, a first call at t0 stores t0, and a call
        // five minutes later still returns t0. This keeps every date derived in one launch on the
        // same timestamp.
        PSKeyValueStore persistenceStore = getServicePersistence().getInMemoryKeyValueStore();
        if (!persistenceStore.containsValueForKey(LAUNCH_EPOCH_TIME)) {
            Date currentDate = new Date();
            setLaunchEpochTime(currentDate);
        }

        // Reads back from the store rather than returning currentDate, so an earlier
        // setLaunchEpochTime value, such as the client's install date, takes priority.
        return (Date) getServicePersistence().getInMemoryKeyValueStore().objectForKey(LAUNCH_EPOCH_TIME);
    }

    /**
     * Returns the current {@link Handler} being used.
     *
     * @return {@link Handler} for this Main {@link Looper} of this application.
     */
    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Returns the reinstall date stored in secured storage
     *
     * @return Stored Reinstall Date
     */
    public Date getReinstallDateFromSecuredStorage() {
        PSKeyValueStore keyValueStore = getServicePersistence().getSecuredKeyValueStore();
        // Null until a reinstall has been detected once.
        if (keyValueStore.containsValueForKey(PS_REINSTALL_DATE))
            return (Date) getServicePersistence().getSecuredKeyValueStore().objectForKey(PS_REINSTALL_DATE);

        return null;
    }

    /**
     * Returns the version of the domain.
     *
     * @return Version string
     */
    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Function which can be called to handle any unsupported object exceptions that occur in here.
     * Currently, distribution of these exceptions (should they occur) is handled via a printstack
     * trace.
     *
     * @param unsupportedObjectException Exception being thrown.
     */
    public void handleUnsupportedObjectException(UnsupportedObjectException unsupportedObjectException) {
        // Store failures are only printed. The caller carries on, and the key keeps its previous
        // value or stays absent.
        unsupportedObjectException.printStackTrace();
    }

    /**
     * Function that returns the Log TAG used by the PlayLinkSDK.
     *
     * @return Log TAG String.
     */
    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * Register for Notifications from other components of the SDK.
     */
    public void registerForNotifications() {
        //Observe Tech Events
        getServiceEventBus().register(PSTechEvent.class, event -> {
            // Every tech event, of any kind, asks for the computation; only the first one of a launch
            // makes it. Posting to the main looper makes these run one after another, never concurrently.
            runOnUiThread(() -> updateAppInstallationInformation());
        });
    }

    /**
     * Most simple method of ensuring work is done on the main thread while inside of a class without
     * an accessible Activity or Thread::runOnUiThread.
     *
     * @param runnable {@link Runnable} Work which needs to be completed on the main application thread (UI thread).
     */
    public void runOnUiThread(Runnable runnable) {
        // post always queues the work, even when called from the main thread. The runnable runs
        // later, never inline.
        getMainHandler().post(runnable); // post this work so that it's done on the main handler
    }

    /**
     * Function that sets the listener for determining information about the installation of a Mobile
     * Android Application. Clients of this method will implement the interface to deliver the data
     * about what they've discovered or decided about their App's installation date and info.
     *
     * @param installationListener Implemented {@link PlayLinkSDK.InstallationListener} reference
     */
    @Override
    public void setAppInformationListener(PlayLinkSDK.InstallationListener installationListener) {
        // Passing null makes getAppInstallationInformation return null and turns
        // updateAppInstallationInformation into a no-op.
        mListener = installationListener;
    }

    /**
     * Function that sets information about the Application installation within In-Memory storage.
     *
     * @param appInstallationInfo Object containing boolean values and date objects for describing
     *                            the best-known timestamps for installation / reinstallation.
     */
    public void setAppInstallationInformation(PSAppInstallationInfo appInstallationInfo) {

        try {
            // Kept in memory only, so it is lost with the process and rebuilt on the next tech
            // event.
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(PS_CURRENT_APP_LAUNCH, appInstallationInfo);

        } catch (UnsupportedObjectException unsupportedObjectException) {
            // Handle exception
            handleUnsupportedObjectException(unsupportedObjectException);
        }
    }

    /**
     * Sets the install date to on disk storage
     *
     * @param date Date to be stored
     */
    public void setInstallDateToDiskStorage(Date date) {
        try {
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(PS_INSTALL_DATE_ON_DISK, date);
        } catch (
                UnsupportedObjectException unsupportedObjectException) {
            handleUnsupportedObjectException(unsupportedObjectException);
        }
    }

    /**
     * Sets the install date to secured storage.
     *
     * @param date Date to be stored in secured storage
     */
    public void setInstallDateToSecuredStorage(Date date) {
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_INSTALL_DATE, date);
        } catch (
                UnsupportedObjectException unsupportedObjectException) {
            handleUnsupportedObjectException(unsupportedObjectException);
        }

    }

    /**
     * Saves the launch Epoch Time in in-memory storage.
     *
     * @param date Date to be stored.
     */
    public void setLaunchEpochTime(Date date) {
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(LAUNCH_EPOCH_TIME, date);
        } catch (UnsupportedObjectException unsupportedObjectException) {
            handleUnsupportedObjectException(unsupportedObjectException);
        }

    }

    /**
     * Sets the reinstall date to secured storage.
     *
     * @param date Date to be stored.
     */
    public void setReinstallDateToSecuredStorage(Date date) {
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_REINSTALL_DATE, date);
        } catch (UnsupportedObjectException unsupportedObjectException) {
            handleUnsupportedObjectException(unsupportedObjectException);
        }
    }

    /**
     * Function that determines if the data stored in the AppInformation and Install Dates has been
     * manipulated at any point. Also will set the date / timestamp of the application (if it hasn't
     * already been done) to the best known discovered date. This is the business logic which serves
     * to determine if an application is new or reinstalled. The logic of "Application Installation
     * Date" takes place here.
     */
    @Override
    public void updateAppInstallationInformation() {
        // Guard check, if no AppInformationListener is set, or this launch's result is already stored, return
        if (getAppInformationListener() == null || getAppInstallationInformation() != null)
            return;

        // Secured storage is read as "the SDK has run here before" and on-disk storage as "the
        // app's data still exists". Secured and disk both set: a plain relaunch. Secured set but
        // disk empty: a reinstall. Secured empty: the SDK's first run, and the listener decides
        // whether the app predates it.
        PSAppInstallationInfo appInstallationInformation = null;
        // Check if the secured date is null

        if (getInstallDateFromSecuredStorage() != null) {
            // The user has been here

            // Check if on disk storage is null
            if (getInstallDateFromDiskStorage() != null) {
                // Both dates were filled, no need to operate further
                appInstallationInformation = new PSAppInstallationInfo(false, false, null, null);
            } else {
                // There is no Data o disk. First recover the current values the secured store
                Date previousInstallDateFromSecuredStorage = getInstallDateFromSecuredStorage();
                // The reinstall is stamped with this launch's time, which stays fixed for the
                // process by getLaunchEpochTime.
                Date reinstallDate = getLaunchEpochTime();

                //Update the values on disk storage and secured storage
                setInstallDateToDiskStorage(previousInstallDateFromSecuredStorage);
                // After these two writes both stores hold a date. The next launch therefore takes
                // the first branch, unless on-disk data is cleared again.
                setReinstallDateToSecuredStorage(reinstallDate);

                // Recover the new values to create an AIC
                Date previousRein = getReinstallDateFromSecuredStorage();
                // Both values are read back from the stores, so the result reflects what was
                // actually persisted. If a write failed, the matching value is null.
                Date loadedInstall = getInstallDateFromDiskStorage();

                // This is the only branch that sets the second flag to true, and it carries the
                // reinstall date and the recovered install date.
                appInstallationInformation = new PSAppInstallationInfo(false, true, previousRein, loadedInstall);
            }

        } else {


            // Check first if the Initialize of the SDK is new or is a previous installation
            if (!getAppInformationListener().isNewInstall()) {

                // In this case is a previous installation and clear uninstallation, install dates were unknown
                // We can use the date provided by the client
                Date date = getAppInformationListener().newInstallDate();
                // Overrides the launch time for the rest of the process, so later
                // getLaunchEpochTime calls return the client's date.
                setLaunchEpochTime(date);
                setInstallDateToSecuredStorage(date);
                setInstallDateToDiskStorage(date);

                // First flag false: the client reports that the app existed before the SDK, so
                // this is not a new install.
                appInstallationInformation = new PSAppInstallationInfo(false, false, null, date);

            } else {
                // There was no created dates, update to current time.
                // Check for the LAUNCH_EPOCH_TIME

                Date date = getLaunchEpochTime();
                // Both stores get the same launch time, so the next launch finds both set and
                // reports neither new install nor reinstall.
                setInstallDateToDiskStorage(date);
                setInstallDateToSecuredStorage(date);

                // We know is a new install
                appInstallationInformation = new PSAppInstallationInfo(true, false, null, date);
            }
        }

        // Set values
        setAppInstallationInformation(appInstallationInformation);
    }
}
