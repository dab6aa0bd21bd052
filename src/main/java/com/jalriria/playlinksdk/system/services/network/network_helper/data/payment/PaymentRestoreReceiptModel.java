/*
 * Gson model for one restored purchase receipt, holding its token and status as strings, with a
 * toString for logging.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines one receipt returned when purchases are restored
 */
public class PaymentRestoreReceiptModel {

    @Expose
    @SerializedName("token")
    public String token;

    /**
     * This is kept as the raw string the server sends, and nothing here checks its value.
     */
    @Expose
    @SerializedName("status")
    public String status;

    @Override
    public String toString() {
        return "PaymentRestoreReceiptModel{token=" + token + ", status=" + status + "}";
    }
}
