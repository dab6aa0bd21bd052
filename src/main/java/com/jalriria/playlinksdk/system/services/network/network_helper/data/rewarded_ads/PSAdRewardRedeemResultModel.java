/*
 * Gson model for the reply to the rewarded ad redeem POST. It names the transaction and the ad and
 * says whether the reward was redeemed.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the result of a rewarded ad redemption
 */
public class PSAdRewardRedeemResultModel {

    @Expose
    @SerializedName("transactionId")
    public String transactionId;

    @Expose
    @SerializedName("adId")
    public String adId;

    /**
     * This is a primitive, so a reply without the key reads as not redeemed.
     */
    @Expose
    @SerializedName("redeemed")
    public boolean redeemed;

    @Override
    public String toString() {
        return "PSAdRewardRedeemResultModel{transactionId=" + transactionId + ", adId=" + adId + ", redeemed=" + redeemed + "}";
    }
}
