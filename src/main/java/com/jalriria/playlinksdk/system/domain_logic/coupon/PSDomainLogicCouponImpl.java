package com.jalriria.playlinksdk.system.domain_logic.coupon;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.CouponUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Domain Logic use to Validate and Redeem a coupon.
 *
 */

public class PSDomainLogicCouponImpl implements PSDomainLogicCoupon {

    /***
     * ********************************************************************************************
     *                                      STATIC
     * ********************************************************************************************
     */
    public static final String COUPON_PAYLOAD_KEY = "payload";
    public static final String COUPON_OBJECT_KEY = "coupon";
    public static final String CROSSPROMO_COUPON_KEY = "crosspromo-coupon";
    public static final String CROSSPROMO_PLAYER_KEY = "crosspromo-player";
    /**
     * Static, so it is shared by every instance and only changed by user state events. Deep links
     * received while this is false are stored but not validated until a login event arrives.
     */
    private static boolean isLoggedIn = false;


    /***
     * ********************************************************************************************
     *                                      VARIABLES
     * ********************************************************************************************
     */


    /**
     * Listener use to communicate back validation events
     */
    public PSDomainCouponListener mListener;

    /**
     * Network service to perform Coupon Network calls
     */
    public PSNetworkService mNetworkService;

    /**
     * Network persistence to perform store and pull information
     */
    public PSServicePersistence mServicePersistence;

    /**
     * Saved reference to Service Event Bus instance
     */
    public final PSServiceEventBus mEventBusService;

    /**
     * Bi Service to register event all related to Coupon
     */
    public PSServiceBi mServiceBi;


    /***
     * ********************************************************************************************
     *                                      INITIALIZERS
     * ********************************************************************************************
     */

    /**
     * Constructor.
     */
    public PSDomainLogicCouponImpl(PSNetworkService networkService, PSServicePersistence servicePersistence, PSServiceEventBus eventBusService, PSServiceBi serviceBi) {
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;
        mEventBusService = eventBusService;
        mServiceBi = serviceBi;
        // Until setListener is called, validation results in isPlaylinkCoupon are dropped. Their
        // side effects, the disk save, BI event and payload removal, still happen.
        mListener = null;

        registerToEventBusEvents();
    }

    /***
     * ********************************************************************************************
     *                                  PRIVATE METHODS
     * ********************************************************************************************
     */

    private void registerToEventBusEvents() {
        // Listen for System Events
        PSServiceEventBus eventBusService = getEventBusService();
        // Deep link events store coupon and cross-promo data. User state events set the login flag
        // and validate whatever is stored.
        eventBusService.register(PSDeepLinkEvent.class, deepLinkEvent -> handleDeepLinkEvent((PSDeepLinkEvent) deepLinkEvent));
        eventBusService.register(PSUserStateEvent.class, userStateEvent -> handleUserStateEvent((PSUserStateEvent) userStateEvent));

    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    /***
     * ********************************************************************************************
     *                                  PUBLIC METHODS
     * ********************************************************************************************
     */

    /**
     * @return Listener use to communicate back validation events
     */
    @Override
    public PSDomainCouponListener getListener() {
        return mListener;
    }

    /**
     * Setter of the listener to register the DomainCoupon events
     *
     * @param listener to be registered
     */
    @Override
    public void setListener(PSDomainCouponListener listener) {
        mListener = listener;
    }

    /**
     * Method to validate a token or GUID from JalriRia to determine of is a PlayLink Coupon, In
     * additional verify if a that coupon was already redeemed or the server payload provided has a
     * valid data. The result is delivered to the listener.
     *
     * @param url String corresponding to the coupons GUID or Jalriria Token to be verified
     * @return always true
     */
    @Override
    public boolean isPlaylinkCoupon(String url) {
        // validateCoupon reads the payload stored in memory. The url argument only fills the model
        // passed to the listener on failure.
        validateCoupon(new PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError>() {

            @Override
            public void onSuccess(PSCouponDataModel couponDataModel) {
                //Save the Payload inside the Persistence
                savePSCouponDataModelToDisk(couponDataModel);
                // Register the BI event
                sendCouponBiEvent("validated_coupon", couponDataModel);
                // Notify the listener
                if (getListener() != null)
                    getListener().didReceiveCoupon(couponDataModel, null);

            }

            @Override
            public void onFailure(PSCouponDataModel couponDataModel, PSCouponError couponError) {
                // Remove previous payload
                removePreviousCouponInfo();
                PSCouponError logicCouponError;

                // The failure model carries just the url in its second position, and the server's
                // model from the callback is not forwarded.
                PSCouponDataModel failedCouponModel = new PSCouponDataModel(null, url, null, false, null, null);

                if (getListener() != null) {
                    // The error is only built when a listener exists to receive it.
                    logicCouponError = CouponUtilities.PSDomainLogicCouponErrorMaker("error", couponError);
                    // Server error
                    getListener().didReceiveCoupon(failedCouponModel, logicCouponError);
                }
            }
        });

        // Returns true whatever the outcome, since the result arrives later through the listener.
        return true;
    }

    /**
     * Method to redeem the coupon stored in memory through the PlayLink Flow. On success, any stored
     * Cross Promo info is deleted.
     *
     * @param result Callback that receives the redeemed coupon or the error
     */
    @Override
    public void redeemCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> result) {
        // Guard check, if no Playlink Params are used, return early
        if (restorePayloadFromMemory() == null) {
            // Code 4000 signals that no coupon payload is stored, the same code validateCoupon
            // uses.
            PSCouponError couponError = new PSCouponError("Coupon not valid", 4000);
            result.onFailure(null, couponError);
            return;
        }

        //Store the last Cross Promo player id (this is the payload from a Cross promo reward)
        String lastPayload = restorePlayerIdCrossPromoPayloadFromMemory();
        // The player id is captured before the request, so cleanup uses the value that was stored
        // at request time.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.Coupon).redeemCouponNetworkCall(restorePayloadFromMemory(), new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {

            @Override
            public void onSuccess(String description, PSCouponError data, PSCouponDataModel couponDataModel) {

                // Notify the UI when the data has been validated and redeemed
                result.onSuccess(couponDataModel);

                // Register the BI event
                sendCouponBiEvent("redeem_coupon", couponDataModel);

                // Cross-promo cleanup happens only when a player id was stored. The remote delete
                // is not awaited, and the local keys are removed whatever its outcome.
                if (lastPayload != null) {
                    deleteCrossPromoInfo(lastPayload);
                    removePreviousCrossPromoInfo();
                }


            }

            @Override
            public void onFailure(String description, PSCouponError error, PSCouponDataModel data) {

                PSCouponError logicCouponError = CouponUtilities.PSDomainLogicCouponErrorMaker(description, error);
                // The caller never receives a data model on failure, only the converted error.
                result.onFailure(null, logicCouponError);

            }
        });
    }

    /**
     * Delete a Cross promo reward
     *
     * @param lastPayload Last payload to be deleted.
     */
    public void deleteCrossPromoInfo(String lastPayload) {
        // The outcome is only logged and nothing is retried.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).deleteCrossPromoRewardById(lastPayload, new PSNetworkCallbackListener<String, String, String>() {
            @Override
            public void onSuccess(String payload, String moduleName, String response) {
                Log.d("PlaylinkSDK", "Xpromo reward redeem, deleting old data. ");
            }

            @Override
            public void onFailure(String payload, String message, String moduleName) {
                Log.d("PlaylinkSDK", "Xpromo failed to delete data. ");
            }
        });
    }

    // Validate Coupon
    /**
     * A method to validate the coupon payload stored in memory to determine of is a PlayLink Coupon, In
     * additional verify if a that coupon was already redeemed or the server payload provided has a
     * valid data.
     *
     * @param result Callback that receives the validated coupon or the error
     */
    @Override
    public void validateCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> result) {

        // Guard check, if no Playlink Params are used, return early
        if (restorePayloadFromMemory() == null) {

            PSCouponError couponError = new PSCouponError("Coupon not valid", 4000);
            result.onFailure(null, couponError);
            return;
        }
        // Call the NetworkHelper
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.Coupon).validateCouponNetworkCall(restorePayloadFromMemory(), new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
            @Override
            public void onSuccess(String payload, PSCouponError logicCouponError, PSCouponDataModel couponDataModel) {
                // Only the data model is forwarded; the payload and error arguments are not used.
                result.onSuccess(couponDataModel);
            }

            @Override
            public void onFailure(String description, PSCouponError error, PSCouponDataModel data) {
                PSCouponError logicCouponError = CouponUtilities.PSDomainLogicCouponErrorMaker(description, error);
                // Failures reach the caller as a converted error with a null model.
                result.onFailure(null, logicCouponError);
            }
        });
    }

    @Override
    public String getVersion() {
        return "1.2.0.1027";
    }

    /***
     * ********************************************************************************************
     *                                  HELPER METHODS
     * ********************************************************************************************
     */

    /**
     * Removes the previous payload to avoid redeem an invalid Coupon
     */
    public void removePreviousCouponInfo() {
        // Only the on-disk coupon model is removed. The in-memory payload stays, so a later login
        // event validates it again.
        getServicePersistence().getOnDiskKeyValueStore().removeObjectForKey(COUPON_OBJECT_KEY);
    }

    /**
     * Removes the previous Cross Promo Info.
     */
    public void removePreviousCrossPromoInfo() {

        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();
        // Removes both cross-promo keys. The coupon payload key is left as it is.
        inMemoryKeyValueStore.removeObjectForKey(CROSSPROMO_COUPON_KEY);
        inMemoryKeyValueStore.removeObjectForKey(CROSSPROMO_PLAYER_KEY);
    }

    /**
     * Gets the coupon Model stored on disk
     *
     * @return Gets de {@link PSCouponDataModel} object stored on ODKV
     */
    @Override
    public PSCouponDataModel getCoupon() {

        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();


        // When the key is absent, Gson.fromJson on a null string returns null.
        return new Gson().fromJson((String) onDiskKeyValueStore.objectForKey(COUPON_OBJECT_KEY), PSCouponDataModel.class);
    }

    /**
     * Gets the Coupon payload stored in memory to redeem the Coupon Promo
     *
     * @return Coupon Payload to be used on the Network Side
     */
    public String restorePayloadFromMemory() {

        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();
        // Null when no deep link has stored a payload in this process. The guards in
        // validateCoupon and redeemCoupon treat null as "no coupon".
        return (String) inMemoryKeyValueStore.objectForKey(COUPON_PAYLOAD_KEY);

    }

    /**
     * Gets the CouponId Cross Promo payload pulled from memory. this data is used to store the
     * Coupon Reward data
     *
     * @return Cross promo payload to be used on the Network Side.
     */
    public String restoreCouponIdCrossPromoPayloadFromMemory() {

        PSKeyValueStore persistence = getServicePersistence().getInMemoryKeyValueStore();
        return (String) persistence.objectForKey(CROSSPROMO_COUPON_KEY);
    }

    /**
     * Gets the PlayerId Cross Promo payload pulled from memory. this data is used to store the
     * Coupon Reward data
     *
     * @return Cross promo payload to be used on the Network Side.
     */
    public String restorePlayerIdCrossPromoPayloadFromMemory() {

        PSKeyValueStore persistence = getServicePersistence().getInMemoryKeyValueStore();
        return (String) persistence.objectForKey(CROSSPROMO_PLAYER_KEY);
    }

    /**
     * Store payload from the Coupon in the {@link PSServicePersistence} to be used on the network call.
     *
     * @param couponPayload String with the coupon payload that must be send to the Network side
     */
    public void savePayloadInMemory(String couponPayload) {

        PSKeyValueStore persistence = getServicePersistence().getInMemoryKeyValueStore();
        try {
            persistence.setObjectForKey(COUPON_PAYLOAD_KEY, couponPayload);

        } catch (UnsupportedObjectException unsupportedObjectException) {
            unsupportedObjectException.printStackTrace();
        }
    }

    /**
     * Method use to store data from the CrossPromo Coupon, this data is stored in memory and be used for
     * the Network retrieve the Cross promo reward.
     *
     * @param crosspromoPayload String with the coupon for the Cross Promo Coupon
     * @param playerId          String with the coupon for the Cross Promo PlayerId
     */
    public void saveCrossPromoPayloadInMemory(String crosspromoPayload, String playerId) {

        PSKeyValueStore persistence = getServicePersistence().getInMemoryKeyValueStore();
        try {
            persistence.setObjectForKey(CROSSPROMO_COUPON_KEY, crosspromoPayload);
            // If the first write throws, the player id is not written.
            persistence.setObjectForKey(CROSSPROMO_PLAYER_KEY, playerId);
        } catch (UnsupportedObjectException unsupportedObjectException) {
            unsupportedObjectException.printStackTrace();
        }
    }

    /**
     * Store a coupon Model after a successful validation of the {@link PSCouponDataModel} parsed inside
     * the server response
     *
     * @param couponModel Generic {@link PSCouponDataModel} with the information of the Coupon logged.
     */
    public void savePSCouponDataModelToDisk(PSCouponDataModel couponModel) {
        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        try {
            onDiskKeyValueStore.setObjectForKey(COUPON_OBJECT_KEY, new Gson().toJson(couponModel));
        } catch (UnsupportedObjectException unsupportedObjectException) {
            unsupportedObjectException.printStackTrace();
        }
    }

    /**
     * Method use to save the Cross Promo Coupon for future redemption if is necessary.
     *
     * @param deepLinkEvent {@link PSDeepLinkEvent} containing the Data fro the {@link #CROSSPROMO_COUPON_KEY}
     *                      and {@link #CROSSPROMO_PLAYER_KEY}
     */
    public void handleDeepLinkEvent(PSDeepLinkEvent deepLinkEvent) {

        HashMap<String, String> notificationPayload = deepLinkEvent.getNotificationPayload();

        // A null or empty payload is ignored entirely, and nothing stored earlier is changed.
        if (notificationPayload != null && !notificationPayload.isEmpty()) {
            String couponToSave = null;


            /* Data from CrossPromo comes in 2 ways:  1.- playerId and couponId are in the base of the payload.
             * 2.- The _p key brings them in the same key.
             * This condition will apply for the case number 1.*/
            if (notificationPayload.containsKey("playerId")) {
                // Save Cross Promo required data
                saveCrossPromoPayloadInMemory(notificationPayload.get("couponId"), notificationPayload.get("playerId"));
                // Case 1: the coupon id sits next to playerId at the base of the payload.
                couponToSave = notificationPayload.get("couponId");
            }

            /* This condition will apply for the case number 2 .- The _p key brings them in the same key.*/
            if (notificationPayload.containsKey("_p")) {
                String dictPayload = notificationPayload.get("_p");
                // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type
                // available to Gson.
                Type stringMapType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Malformed JSON in _p, or a JSON null, gives no map, and _p then brings no coupon id.
                HashMap<String, String> couponPayload;
                try {
                    couponPayload = new Gson().fromJson(dictPayload, stringMapType);
                } catch (JsonParseException e) {
                    couponPayload = null;
                }

                // "couponId" takes precedence over "couponid" when both are present.
                if (couponPayload != null && (couponPayload.containsKey("couponId") || couponPayload.containsKey("couponid"))) {
                    // Get the coupon id, accepting either key spelling
                    couponToSave = couponPayload.containsKey("couponId") ? couponPayload.get("couponId") : couponPayload.get("couponid");
                }

                // Even in case 2 the cross-promo data is taken from the base of the payload, not
                // from inside _p.
                if (notificationPayload.containsKey("playerId")) {
                    saveCrossPromoPayloadInMemory(notificationPayload.get("couponId"), notificationPayload.get("playerId"));
                }

            }

            /* The coupon id may also come at the base of the payload*/
            if (notificationPayload.containsKey("couponId") || notificationPayload.containsKey("couponid")) {
                // Checked last, so a base-level coupon id overrides one found in _p. For example,
                // with _p holding couponId A and the base holding couponId B, B is saved.
                couponToSave = notificationPayload.containsKey("couponId") ? notificationPayload.get("couponId") : notificationPayload.get("couponid");
            }

            //Save the Payload inside the Persistence
            savePayloadInMemory(couponToSave);

            // When logged out, the payload is kept and validated later by handleUserStateEvent.
            if (isLoggedIn) {
                // Validates the payload just saved. The cross-promo store below runs, as after a
                // login, only once a cross-promo player id has been stored.
                isPlaylinkCoupon(couponToSave);
                // Store The cross Promo rewards
                if (restorePlayerIdCrossPromoPayloadFromMemory() != null)
                    storeCrossPromoInfo();
            }
        }
    }

    /**
     * Call the {@link PSNetworkService} to store the {@link #CROSSPROMO_COUPON_KEY} and
     * {@link #CROSSPROMO_PLAYER_KEY}
     */
    public void storeCrossPromoInfo() {

        HashMap<String, String> crossPromoPayload = new HashMap<>();
        // Keys that were never stored go into the payload with null values.
        crossPromoPayload.put("couponId", restoreCouponIdCrossPromoPayloadFromMemory());
        crossPromoPayload.put("playerId", restorePlayerIdCrossPromoPayloadFromMemory());

        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).storeCrossPromoReward(StringUtilities.createApiPayload(crossPromoPayload), new PSNetworkCallbackListener<Boolean, String, String>() {
            @Override
            public void onSuccess(Boolean success, String message, String code) {
                Log.d("PlaylinkSDK", "Xpromo stored " + "onSuccess: " + success + " " + "response: " + message + " " + "code:" + code);
            }

            @Override
            public void onFailure(Boolean success, String errorString, String code) {
                Log.d("PlaylinkSDK", "receivedPayload store " + "onFailure: " + code);
            }
        });
    }

    /**
     * Method called when the UserStateEvent is published; calls {@link PSDomainLogicCoupon#isPlaylinkCoupon(String)}
     * if there is a stored coupon payload and the user is logged in.
     *
     * @param userStateEvent {@link PSUserStateEvent} with the information about the current User Sate
     */

    public void handleUserStateEvent(PSUserStateEvent userStateEvent) {
        // Every user state event overwrites the shared flag, including logouts.
        isLoggedIn = userStateEvent.getIsUserLogged();

        // Each login event with a stored payload repeats the validation, the BI event and the
        // listener callback.
        if (isLoggedIn && restorePayloadFromMemory() != null) {
            // Validate that is a payload that can be validated as a coupon
            isPlaylinkCoupon(restorePayloadFromMemory());
        }

        // Validate the cross promo
        if (isLoggedIn && restorePlayerIdCrossPromoPayloadFromMemory() != null) {
            // Store The cross Promo rewards
            storeCrossPromoInfo();
        }
    }

    /**
     * Get de info from any Coupon Redeem to store de Analytics info
     *
     * @param action     String with the Analytics action type
     * @param couponData {@link PSCouponDataModel} with the data of the validated or Redeem coupon.
     */
    public void sendCouponBiEvent(String action, PSCouponDataModel couponData) {
        HashMap<String, String> biPayload = new HashMap<>();
        biPayload.put("action", action);
        biPayload.put("appId", couponData.appId);
        biPayload.put("couponId", couponData.couponId);
        biPayload.put("coupon_name", couponData.couponName);
        biPayload.put("server_payload", couponData.serverPayload);
        // The BI payload is a String map, so the flag is sent as the string "true" or "false".
        biPayload.put("redemption_successful", String.valueOf(couponData.redemptionSuccessful));
        // Fixed domain tag, so BI can tell coupon events apart from other domains.
        biPayload.put("domain", "coupon");
        getServiceBi().sendClientDataToBi(biPayload);
    }

    /**
     * {@link PSDomainLogicCouponImpl#mNetworkService}
     *
     * @return Module instance
     */
    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    /**
     * {@link PSDomainLogicCouponImpl#mServicePersistence}
     *
     * @return Module instance
     */
    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    /**
     * {@link PSDomainLogicCouponImpl#mServiceBi}
     *
     * @return Module Instance
     */
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }


}
