/*
 * Gson model of one post from the Development domain's placeholder API: two numeric ids and two
 * text fields, with a toString for logging.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines a post of the placeholder API used by the Development domain
 */
public class DevelopmentModel {

    /**
     * Both ids are primitives, so a missing key reads as 0.
     */
    @Expose
    @SerializedName("userId")
    public int userId;

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("body")
    public String body;

    @Override
    public String toString() {
        return "DevelopmentModel{userId=" + userId + ", id=" + id + ", title=" + title + ", body=" + body + "}";
    }
}
