/*
 * Gson model pairing a purchase token with its payment status, both plain strings filled from the
 * JSON keys of the same name.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines a purchase token and its payment status
 */
public class PaymentsUserTokenModel {

    @Expose
    @SerializedName("token")
    public String token;

    /**
     * This is stored as the raw server string, and no values are checked here.
     */
    @Expose
    @SerializedName("status")
    public String status;

    @Override
    public String toString() {
        return "PaymentsUserTokenModel{token=" + token + ", status=" + status + "}";
    }
}
