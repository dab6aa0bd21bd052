/*
 * Holds the identity data the authentication host returns for a validated JWT: the linked social
 * and platform ids, contact details and the player id. Gson fills the public fields by their
 * serialized keys, and each getter returns its field unchanged.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the authentication data returned by the Authentication Domain
 */
public class PSAuthDataModel {

    @Expose
    @SerializedName("facebookId")
    public String facebookId;

    @Expose
    @SerializedName("appleId")
    public String appleId;

    @Expose
    @SerializedName("googleId")
    public String googleId;

    @Expose
    @SerializedName("jalriRiaGuestId")
    public String jalriRiaGuestId;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("phoneNumber")
    public String phoneNumber;

    @Expose
    @SerializedName("playerId")
    public String playerId;

    @Expose
    @SerializedName("psUserIdentityTypeIOSAdvertiserId")
    public String psUserIdentityTypeIOSAdvertiserId;

    @Expose
    @SerializedName("psUserIdentityTypeJalriria")
    public String psUserIdentityTypeJalriria;

    /**
     * Gson does not run this constructor when parsing, because with no no-arg constructor it
     * allocates the object directly. It is for building instances in code, and with nine String
     * arguments a swapped order still compiles.
     */
    public PSAuthDataModel(String facebookId, String appleId, String googleId,
                           String jalriRiaGuestId, String email, String phoneNumber,
                           String playerId, String psUserIdentityTypeIOSAdvertiserId,
                           String psUserIdentityTypeJalriria) {
        this.facebookId = facebookId;
        this.appleId = appleId;
        this.googleId = googleId;
        this.jalriRiaGuestId = jalriRiaGuestId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.playerId = playerId;
        this.psUserIdentityTypeIOSAdvertiserId = psUserIdentityTypeIOSAdvertiserId;
        this.psUserIdentityTypeJalriria = psUserIdentityTypeJalriria;
    }

    public String getAppleId() {
        return appleId;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getJalriRiaGuestId() {
        return jalriRiaGuestId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPsUserIdentityTypeIOSAdvertiserId() {
        return psUserIdentityTypeIOSAdvertiserId;
    }

    public String getPsUserIdentityTypeJalriria() {
        return psUserIdentityTypeJalriria;
    }
}
