/*
 * Gson model for the reply to the rewarded ad verify GET. It echoes the transaction and ad ids and
 * says whether the transaction was verified.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the result of a rewarded ad transaction verification
 */
public class RewardedAdsVerifyModel {

    @Expose
    @SerializedName("transactionId")
    public String transactionId;

    @Expose
    @SerializedName("adId")
    public String adId;

    /**
     * This defaults to false when the key is absent from the reply.
     */
    @Expose
    @SerializedName("verified")
    public boolean verified;

    @Override
    public String toString() {
        return "RewardedAdsVerifyModel{transactionId=" + transactionId + ", adId=" + adId + ", verified=" + verified + "}";
    }
}
