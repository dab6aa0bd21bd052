/*
 * Gson model for one cross promo link, holding its id and the URL it points to, both strings that
 * stay null if the reply omits them.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines a cross promo link
 */
public class PSCrossPromoLinkResultModel {

    @Expose
    @SerializedName("linkId")
    public String linkId;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "PSCrossPromoLinkResultModel{linkId=" + linkId + ", url=" + url + "}";
    }
}
