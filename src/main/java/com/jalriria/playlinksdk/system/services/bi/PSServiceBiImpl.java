/*
 * Builds BI analytics payloads and posts them over the network. A caller's map has its action
 * prefixed with "s_", then gains device, install, revenue, attribution, timing and session fields,
 * plus a flow looked up from the action. The map is then turned into a Gson JsonObject and sent
 * through the BI network client, and success or failure is only logged. The constructor fills the
 * static action-to-flow table, stores the injected services, reads the package name and subscribes
 * to PSInfoEvent so that a login_type attribute updates the connection type. Environment, Unity
 * version and game session id come only from their setters, so until those run those fields are
 * sent as JSON null.
 */
package com.jalriria.playlinksdk.system.services.bi;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.BiUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

public class PSServiceBiImpl implements PSServiceBi {

    @Override
    public String getVersion() {
        // The parts of this fixed version string are sliced for BI: substring(0, 5) gives "1.2.0"
        // and substring(6) gives "1027". Both slices depend on this exact layout.
        return "1.2.0.1027";
    }
    private static String TAG = "PlaylinkSDK - PSServiceBI";
    /**
     * Key in the in-memory store for the ISO 8601 startup time used by calculateTimeFromLaunch.
     */
    private static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";
    /**
     * Key in the secured store for the lifetime purchase total read by getLtdRevenue.
     */
    private static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_total_purchases_amount";
    /**
     * Key in the on-disk store for the install Date read by getInstallTimestampEpochTimeInSec.
     */
    private static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";
    private String mPackageId;
    /**
     * Filled from the login_type attribute of PSInfoEvents; it is sent as "other" while null.
     */
    private String mConnectionType;
    private String sdkEnvironment;
    private String mUnityVersion;
    private String mGameSessionId;

    /**
     * Maps an action name without the "s_" prefix to its flow name. The table is static, so all
     * instances share it; each constructor puts the same pairs again, which leaves it unchanged.
     */
    public static HashMap<String, String> flow_tree = new HashMap<>();
    public PSServiceDeviceInformation mDeviceInformation;

    //=====================================BI CLASS=====================================
    public PSServiceEventBus mEventBusService;

    //to add a dependency on the network service for posting to BI
    public PSNetworkService mNetworkService;

    /**
     * Supplies the in-memory, on-disk and secured stores read for launch time, install time and
     * lifetime revenue.
     */
    public PSServicePersistence mServicePersistence;

    //adding the dependency to device information so we can retrieve info from there
    public PSServiceDeviceInformation mServiceDeviceInfo;

    /**
     * The table fill and field assignments come before registerToEventBusEvents, which needs the
     * event bus field to read the package name and subscribe.
     */
    public PSServiceBiImpl(PSNetworkService networkService, PSServiceDeviceInformation mServiceDeviceInfo, PSServiceEventBus eventBusService, PSServicePersistence servicePersistence) {

        flow_tree.put("view_ad_attempt", "admon");
        flow_tree.put("view_ad_complete", "admon");
        flow_tree.put("close_ad", "admon");
        flow_tree.put("open_ad_link", "admon");
        flow_tree.put("ad_reward_request", "admon");
        flow_tree.put("ad_reward_approved", "admon");
        flow_tree.put("ad_reward_confirmation", "admon");
        flow_tree.put("show_reward_popup", "admon");
        flow_tree.put("ad_fail", "admon");
        flow_tree.put("currency_in", "economy");
        flow_tree.put("currency_out", "economy");
        flow_tree.put("collect_daily_bonus", "economy");
        flow_tree.put("first_collect_daily_bonus", "economy");
        flow_tree.put("collect_time_reward", "economy");
        flow_tree.put("first_collect_time_reward", "economy");
        flow_tree.put("currency_low", "economy");
        flow_tree.put("first_no_balance", "economy");
        flow_tree.put("currency_balance_start", "economy");
        flow_tree.put("core_play_action", "engagement");
        flow_tree.put("played_3_consecutive_days", "engagement");
        flow_tree.put("played_7_consecutive_days", "engagement");
        flow_tree.put("engaged_user", "engagement");
        flow_tree.put("finish_guide", "engagement");
        flow_tree.put("level_up", "engagement");
        flow_tree.put("level2", "engagement");
        flow_tree.put("level5", "engagement");
        flow_tree.put("level8", "engagement");
        flow_tree.put("level11", "engagement");
        flow_tree.put("level18", "engagement");
        flow_tree.put("level26", "engagement");
        flow_tree.put("level33", "engagement");
        flow_tree.put("level41", "engagement");
        flow_tree.put("level61", "engagement");
        flow_tree.put("level90", "engagement");
        flow_tree.put("level123", "engagement");
        flow_tree.put("level140", "engagement");
        flow_tree.put("level180", "engagement");
        flow_tree.put("level200", "engagement");
        flow_tree.put("level250", "engagement");
        flow_tree.put("played_game", "engagement");
        flow_tree.put("playing_user", "engagement");
        flow_tree.put("won_game", "engagement");
        flow_tree.put("first_core_play_action", "engagement");
        flow_tree.put("game_open", "login");
        flow_tree.put("login", "login");
        flow_tree.put("retained_d1", "login");
        flow_tree.put("retained_d3", "login");
        flow_tree.put("retained_d7", "login");
        flow_tree.put("retained_d14", "login");
        flow_tree.put("retained_d30", "login");
        flow_tree.put("retained_d60", "login");
        flow_tree.put("logout", "login");
        flow_tree.put("lobby_load", "login");
        flow_tree.put("install", "login");
        flow_tree.put("myvip_tier_down", "myvip");
        flow_tree.put("myvip_tier_up", "myvip");
        flow_tree.put("purchase_attempt", "purchase");
        flow_tree.put("purchase_complete", "purchase");
        flow_tree.put("purchase_fail", "purchase");
        flow_tree.put("purchase_cancel", "purchase");
        flow_tree.put("sale", "purchase");
        flow_tree.put("first_time_deposit", "purchase");
        flow_tree.put("second_time_deposit", "purchase");
        flow_tree.put("store_view", "purchase");
        flow_tree.put("game_error", "quality");
        flow_tree.put("game_crash", "quality");
        flow_tree.put("new_cs_ticket_submit", "quality");
        flow_tree.put("reward_purchase_attempt", "rewards");
        flow_tree.put("rewards_portal_view", "rewards");
        flow_tree.put("reward_purchase_complete", "rewards");
        flow_tree.put("hit_loyalty_lock", "rewards");
        flow_tree.put("lp_in", "rewards");
        flow_tree.put("lp_out", "rewards");
        flow_tree.put("lp_balance_start", "rewards");

        this.mNetworkService = networkService;
        this.mServiceDeviceInfo = mServiceDeviceInfo;
        this.mEventBusService = eventBusService;
        this.mServicePersistence = servicePersistence;
        registerToEventBusEvents();

    }

    /**
     * Adds the mandatory fields to the given map in place and returns that same map, or a new one
     * when given null. Any caller values with the same keys are overwritten.
     */
    public HashMap<String, String> addMandatoryBiFields(HashMap<String, String> bi_params) {

        if (bi_params == null) {
            bi_params = new HashMap<>();
        }

        //we need to add all the missing fields required by BI when sending the payload
        if (getServiceDeviceInfo().isRunningOnAmazonOS()) {
            bi_params.put("device_platform", "Amazon");
        } else {
            bi_params.put("device_platform", "Google");
        }

        // Device fields are read from the device information service on every build rather than
        // cached here.
        bi_params.put("os_version", getServiceDeviceInfo().getAndroidOSVersion());
        bi_params.put("developer_device_id", getServiceDeviceInfo().getDeviceId());
        bi_params.put("device_model", getServiceDeviceInfo().getDeviceModel());
        bi_params.put("os_platform", "Android");
        bi_params.put("connection_type", (getConnectionType() != null) ? getConnectionType() : "other");
        bi_params.put("game_name", "TBD");
        bi_params.put("bundle_id", getPackageId());
        // With version "1.2.0.1027" this gives "1027", and the next line gives "1.2.0".
        bi_params.put("client_build_number", getVersion().substring(6));
        bi_params.put("client_version_number", getVersion().substring(0, 5));
        bi_params.put("install_timestamp", getInstallTimestampEpochTimeInSec());
        bi_params.put("ps_network_id", attributionNetworkID());
        bi_params.put("launch_time", calculateTimeFromLaunch());
        bi_params.put("time_stamp", DateUtilities.convertToBiTimeStamp(new Date()));
        // Upper-cased when present, so "us" becomes "US"; an empty string is sent when the service
        // has no country.
        bi_params.put("country", (getServiceDeviceInfo().getDeviceCountryCode()!=null) ? getServiceDeviceInfo().getDeviceCountryCode().toUpperCase() : "");
        bi_params.put("ltd_iap_revenue_usd", getLtdRevenue());
        // A new random id is generated for each payload built.
        bi_params.put("urid", UUID.randomUUID().toString());
        bi_params.put("call_stack", BiUtilities.logStackTrace());  //call stacks
        bi_params.put("environment", getSdkEnvironment());
        bi_params.put("game_version", getServiceDeviceInfo().getGameClientVersion());
        bi_params.put("playlink_version_number", getVersion());
        bi_params.put("playlink_unity_version_number", getUnityVersion());
        bi_params.put("game_session_id", getGameSessionId());

        // Flow lookup: for "s_login" the direct lookup misses, substring(2) gives "login", which
        // is in the table, and the s_ branch stores the flow "login". An unprefixed "login" is
        // found directly. An action with no match in either form gets no flow field.
        if (bi_params.containsKey("action")) {
            String action = bi_params.get("action");
            if (!action.isEmpty()) {
                if (flow_tree.containsKey(action) || flow_tree.containsKey(action.substring(2))) {
                    if (action.startsWith("s_")) {
                        bi_params.put("flow", flow_tree.get(action.substring(2)));
                    } else {
                        bi_params.put("flow", flow_tree.get(action));
                    }
                }
            }
        }
        return bi_params;
    }

    /**
     * Returns the network of the current Adjust attribution, or an empty string if there is none.
     */
    public String attributionNetworkID() {
        // Read on each payload build, so the value reflects Adjust's attribution at send time.
        AdjustAttribution attr = Adjust.getDefaultInstance().getAttribution();
        if (attr != null) {
            return attr.network;
        } else {
            return "";
        }

    }

    /**
     * Calculates the launch_time as the number of seconds since the startup timestamp
     * kept in the in-memory store.
     *
     * @return the elapsed seconds as a string, or "0" if no startup timestamp is stored
     */
    public String calculateTimeFromLaunch() {

        // For example, a stored start of 10:00:00.000 and a current time of 10:01:30.500 give
        // 90500 ms, which integer division turns into "90".
        if (getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY) != null) {
            Date dateStart = DateUtilities.getTimestampFromISO8601String(getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY).toString());
            Date dateEnd = new Date();
            long diff = dateEnd.getTime() - dateStart.getTime();
            return String.valueOf(diff / 1000);
        } else {
            return "0";
        }
    }


    /**
     * Creates a JSON Object payload for use in the "sendClientDataToBi" method.
     *
     * @param bi_output a Hash map where a Key can be used alongside a string of information
     * @return a JSON object that can be sent directly to BI
     */
    public JsonObject createBiPayload(HashMap<String, String> bi_output) {

        JsonObject jsonBiPayload = new JsonObject();

        //if the BI payload is null we'll return an empty JSON object back.
        if (bi_output == null) {
            return jsonBiPayload;
        }

        //adds the client information (device model, URID, game version and other
        //    key parameters surfaced in BI) to the map.
        addMandatoryBiFields(bi_output);

        // Every entry becomes a string property. Gson stores a null value as JSON null, so unset
        // fields such as environment are still present in the payload.
        for (Map.Entry<String, String> entry : bi_output.entrySet()) {
            jsonBiPayload.addProperty(entry.getKey(), entry.getValue());
        }

        return jsonBiPayload;
    }

    //=====================================BI FIELDS=====================================
    public String getConnectionType() {
        return mConnectionType;
    }

    /**
     * @return String value of when the install occurred in epoch time, in seconds.
     */
    public String getInstallTimestampEpochTimeInSec() {

        // The stored object is cast to Date and its milliseconds are divided by 1000, so 5,000,123
        // ms gives "5000".
        if (getServicePersistence().getOnDiskKeyValueStore().containsValueForKey(PS_INSTALL_DATE_ON_DISK)) {
            return String.valueOf(((Date) getServicePersistence().getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK)).getTime() / 1000);
        } else {
            return "0";
        }
    }

    /**
     * This method returns the value of the lifetime dollar amount of any purchases
     * the player has made.
     */
    public String getLtdRevenue() {
        String total_purchase_amount = "0";
        if (getServicePersistence().getSecuredKeyValueStore().containsValueForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT)) {
            total_purchase_amount = String.valueOf(getServicePersistence().getSecuredKeyValueStore().objectForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT));
        }

        // Values of three or more characters lose their last three and are trimmed, so "25.00"
        // becomes "25". Shorter values, such as the default "0", pass through unchanged.
        if (total_purchase_amount.length() >= 3) {
            total_purchase_amount = total_purchase_amount.substring(0, total_purchase_amount.length() - 3).trim();
        }

        return total_purchase_amount;
    }

    public String getPackageId() {
        return mPackageId;
    }

    /**
     * Sets the package id for BUNDLE_ID
     */
    public void setPackageId() {
        // With no bus there is no context, so mPackageId stays null and bundle_id is sent as null.
        if (getEventBusService() == null) {
            return;
        }

        mPackageId = getEventBusService().getContext().getPackageName();
    }

    public String getSdkEnvironment() {
        return sdkEnvironment;
    }

    /**
     * Set the SDK environment for BI reporting
     */
    public void setSdkEnvironment(String environment) {
        this.sdkEnvironment = environment;
    }

    public PSServiceDeviceInformation getServiceDeviceInfo() {
        return mServiceDeviceInfo;
    }

    //=====================================EVENT BUS STUFF=====================================
    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServicePersistence getServicePersistence () { return mServicePersistence; }

    /**
     * Every PSInfoEvent reaches here, including those the rewards logic publishes. Events without
     * login_type keep the previous connection type.
     */
    public void handleUserCredentialsEvent(PSInfoEvent event) {

        String connection_type = event.getAttribute("login_type");

        if (connection_type == null) {
            return;
        }

        mConnectionType = connection_type;
    }

    //register against the event bus for the login event
    public void registerToEventBusEvents() {
        // The subscription passes each PSInfoEvent, cast, to handleUserCredentialsEvent; with no
        // bus, nothing is subscribed.
        PSServiceEventBus eventBus = getEventBusService();

        // Runs before the null check and relies on setPackageId's own guard.
        this.setPackageId();

        if (eventBus == null) {
            return;
        }
        //setup reference to the eventBus for the connection (login) status event.
        eventBus.register(PSInfoEvent.class, (event) -> handleUserCredentialsEvent((PSInfoEvent) event));
    }


    @Override
    public void sendClientDataToBi(HashMap<String, String> bi_output) {

        //if there is an action, replace it with the "s_"-prefixed one
        if (bi_output.get("action") != null) {
            // Changes the caller's map in place: "login" becomes "s_login", and
            // addMandatoryBiFields strips the prefix again for the flow lookup.
            String currentAction = bi_output.get("action");
            bi_output.remove("action");

            String newAction = "s_" + currentAction;
            bi_output.put("action", newAction);
        }

        // createBiPayload adds the mandatory fields to this same map before converting it.
        JsonObject newJSONObject = createBiPayload(bi_output);

        // The method returns before the request ends; neither callback retries or reports back to
        // the caller.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.BI).sendDataToTheBi(newJSONObject, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onFailure(Boolean aBoolean, String errorMessage, Headers header) {
                Log.d(TAG, "onFailure: " + errorMessage);
            }

            @Override
            public void onSuccess(Boolean aBoolean, String response, Headers header) {
                Log.d(TAG, "onSuccess: " + aBoolean);
            }
        });
    }

    /**
     * a wrapper for sending messages back to bi, taking in a simple string.
     *
     * @param action a string sent as the "bi_source" field.
     */
    @Override
    public void sendClientDataToBi(String action) {
        // No action key is set, so no prefix is added and no flow is looked up.
        HashMap<String, String> bi_params = new HashMap<>();
        bi_params.put("bi_source", action);
        sendClientDataToBi(bi_params);
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        mGameSessionId = gameSessionId;
    }

    /**
     * @param environment an enumeration of the various supported environments
     */
    @Override
    public void setNetworkEnvironment(PSEnvironment environment) {
        // AutoDetect leaves the environment unchanged.
        switch (environment) {
            // Until one of these cases runs, getSdkEnvironment returns null.
            case Development:
                setSdkEnvironment("development");
                break;
            case Production:
                setSdkEnvironment("production");
                break;
        }
    }

    @Override
    public void setUnityVersion(String unity_version) {
        this.mUnityVersion = unity_version;
    }

    public String getUnityVersion() {
        return mUnityVersion;
    }

    @Override
    public Context getContext() {
        // Returns null; the package name is read from the event bus context instead.
        return null;
    }

    public String getGameSessionId() {
        return mGameSessionId;
    }
}
