/*
 * Gson model carrying the single token string returned when an email is validated; it stays null
 * if the reply lacks it.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the identity token returned when an email is validated
 */
public class IdentityTokenModel {

    @Expose
    @SerializedName("token")
    public String token;
}
