/*
 * Sends user-tracking events to the user-service network client and keeps the player id that tags
 * them. The constructor subscribes to customer-support events on the event bus, and each such
 * event may update the stored player id. Each send method adds that id as user_id, builds a Gson
 * payload either flat or with nested user, device and app objects, and hands it to the client. The
 * callback only logs success or failure. Context is null for this service.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class PSServiceUserImpl implements PSServiceUser {

    /**
     * Constants
     */
    public static final String USER_SERVICE_LOGIN_EVENT = "login";
    public static final String USER_SERVICE_LEVEL_EVENT = "level";
    public static final String USER_SERVICE_CUSTOM_EVENT = "custom";
    public static final String USER_SERVICE_PURCHASE_EVENT = "purchase";
    public static final String USER_SERVICE_SPEND_EVENT = "spend";
    public static final String USER_SERVICE_CAMPAIGN_EVENT = "campaign";
    private static final String TAG = "PlaylinkSDK - PSUserService";

    /**
     * Null until the first customer-support event arrives. Until then user_id is sent as a JSON
     * null, because Gson's addProperty turns a null String into JsonNull.
     */
    public String mPlayerId;

    public PSNetworkService mNetworkService;
    public PSServiceEventBus mEventBusService;

    public PSServiceUserImpl(PSNetworkService networkService, PSServiceEventBus eventBusService) {
        mNetworkService = networkService;
        mEventBusService = eventBusService;
        // Subscribing in the constructor lets support events update the player id from the moment
        // the service exists.
        registerToEventBusEvents();
    }

    private void registerToEventBusEvents() {
        getEventBusService().register(
                PSCustomerSupportEvent.class,
                (psCustomerSupportEvent -> {this.handleCustomerSupportEventPlayerId((PSCustomerSupportEvent) psCustomerSupportEvent);})
        );
    }

    /**
     * Builds {"user":{...},"device":{...},"app":{...}} plus each extraInfo pair at the top level.
     * For example, userInfo {name:a}, deviceInfo {os:x}, an empty appInfo and extraInfo
     * {user_id:7} give {"user":{"name":"a"},"device":{"os":"x"},"app":{},"user_id":"7"}. When
     * extraInfo is non-null, the other three maps must be non-null too.
     */
    public JsonObject createComplexPayload(HashMap<String, String> userInfo, HashMap<String, String> deviceInfo,
                                           HashMap<String, String> appInfo, HashMap<String, String> extraInfo) {

        JsonObject userObject = new JsonObject();
        JsonObject deviceObject = new JsonObject();
        JsonObject appObject = new JsonObject();
        JsonObject payload = new JsonObject();

        if (extraInfo == null ) {
            return userObject;
        }

        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            userObject.addProperty(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            deviceObject.addProperty(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : appInfo.entrySet()) {
            appObject.addProperty(entry.getKey(), entry.getValue());
        }

        payload.add("user", userObject);
        payload.add("device", deviceObject);
        payload.add("app", appObject);

        // Top-level extras are added last, so an extra key named user, device or app replaces that
        // nested object.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            payload.addProperty(entry.getKey(), entry.getValue());
        }

        return payload;

    }

    /**
     * Copies each pair as a string property at the top level; a null map yields an empty object.
     */
    public JsonObject createPayload(HashMap<String, String> extraInfo) {
        JsonObject payload = new JsonObject();

        if (extraInfo == null ) {
            return payload;
        }

        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            payload.addProperty(entry.getKey(), entry.getValue());
        }

        return payload;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSNetworkService getNetworkService() { return mNetworkService; }

    public String getPlayerId(){
        return mPlayerId;
    }

    /**
     * A null id resets the player to "0", an empty id leaves the stored value alone, and any other
     * id replaces it. For example, the sequence null, then "42", then "" leaves "42".
     */
    public void handleCustomerSupportEventPlayerId(PSCustomerSupportEvent psCustomerSupportEvent) {

        if (psCustomerSupportEvent.getPlayerId() == null) {
            setPlayerId("0");
        } else if (!psCustomerSupportEvent.getPlayerId().isEmpty()){
            setPlayerId(psCustomerSupportEvent.getPlayerId());
        }
    }

    @Override
    public void sendUserServiceEvent(String type, HashMap<String, String> extraInfo) {
        // extraInfo must be non-null and is changed in place, so the caller's map keeps user_id
        // and doc_type afterwards. Existing keys with those names are overwritten.
        extraInfo.put("user_id", getPlayerId());
        extraInfo.put("doc_type", "user_data");
        JsonObject payload = createPayload(extraInfo);

        // Results reach the caller only through the log, because both callback branches just write
        // a debug line.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(type, payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean success, String message, Headers headers) {
                Log.d(TAG, "User Service event " + type + ": " + success);
            }

            @Override
            public void onFailure(Boolean success, String message, Headers headers) {
                Log.d(TAG, "User Service event " + type + " onFailure: " + message);
            }
        });
    }

    @Override
    public void sendUserServiceLoginEvent(String type, HashMap<String, String> userInfo, HashMap<String, String> deviceInfo, HashMap<String, String> appInfo) {
        HashMap<String, String> extraInfo = new HashMap<String,String>();

        if (extraInfo.get("action") != null) {
            String currentAction = extraInfo.get("action");
            extraInfo.remove("action");
            extraInfo.put("app_action", currentAction);
        }

        // Only user_id goes into the top-level extras, so the login payload is the three nested
        // objects plus user_id.
        extraInfo.put("user_id", getPlayerId());

        JsonObject payload = createComplexPayload(userInfo, deviceInfo, appInfo, extraInfo);

        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(type, payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean success, String message, Headers headers) {
                Log.d(TAG, "User ServiceLogin event " + type + ": " + success);
            }

            @Override
            public void onFailure(Boolean success, String message, Headers headers) {
                Log.d(TAG, "User ServiceLogin event " + type + " onFailure: " + message.toString());
            }
        });
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    /**
     * This service holds no Context.
     *
     * @return null
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getVersion() {
        return "1.2.0.1027";
    }

}
