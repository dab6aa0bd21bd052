/*
 * Carries the outcome of a coupon redemption: the coupon's name and id, reward entries, a success
 * flag, the app id and a server payload, all read through plain getters.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines the data of a coupon redemption
 */
public class PSCouponDataModel {

    @Expose
    @SerializedName("couponName")
    public String couponName;

    @Expose
    @SerializedName("couponId")
    public String couponId;

    /**
     * Reward entries stay as raw Gson JsonObjects, so callers read their keys themselves. The list
     * is null if the key is missing.
     */
    @Expose
    @SerializedName("rewardsInfo")
    public List<JsonObject> rewardsInfo;

    /**
     * This is a primitive, so a missing key reads as false rather than null.
     */
    @Expose
    @SerializedName("redemptionSuccessful")
    public boolean redemptionSuccessful;

    @Expose
    @SerializedName("appId")
    public String appId;

    @Expose
    @SerializedName("serverPayload")
    public String serverPayload;

    /**
     * Stores the list reference as passed, so later changes to that list show through
     * getRewardsInfo.
     */
    public PSCouponDataModel(String couponName, String couponId, List<JsonObject> rewardsInfo,
                             boolean redemptionSuccessful, String appId, String serverPayload) {
        this.couponName = couponName;
        this.couponId = couponId;
        this.rewardsInfo = rewardsInfo;
        this.redemptionSuccessful = redemptionSuccessful;
        this.appId = appId;
        this.serverPayload = serverPayload;
    }

    public String getAppId() {
        return appId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public boolean getRedemptionSuccessful() {
        return redemptionSuccessful;
    }

    public List<JsonObject> getRewardsInfo() {
        return rewardsInfo;
    }

    public String getServerPayload() {
        return serverPayload;
    }
}
