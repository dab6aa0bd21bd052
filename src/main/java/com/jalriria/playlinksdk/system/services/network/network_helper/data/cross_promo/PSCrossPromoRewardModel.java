/*
 * Gson model holding the player's cross promo rewards as a list of raw JSON objects, which leaves
 * reading their keys to the caller.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines the cross promo rewards stored for the player, each as a raw JsonObject
 * ("couponId", "playerId")
 */
public class PSCrossPromoRewardModel {

    /**
     * This is null, not an empty list, when the reply has no rewards key.
     */
    @Expose
    @SerializedName("rewards")
    public List<JsonObject> rewards;

    @Override
    public String toString() {
        return "PSCrossPromoRewardModel{rewards=" + rewards + "}";
    }
}
