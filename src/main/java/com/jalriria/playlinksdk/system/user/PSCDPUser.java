/*
 * Read and write view of the current platform user: its identities, profile fields, custom
 * attributes, tags and consent. Setters and incrementers each change one field, and
 * updateParticleUser hands the view a new mParticle user.
 */
package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The content delivery platform's current user: identities, profile attributes and tags.
 */
public interface PSCDPUser {
    String getAddress();
    /**
     * Despite the name this returns a Date, and setAge takes one too.
     */
    Date getAge();
    String getCity();
    String getCountry();
    PSConsentState getConsentState();
    String getFirstName();
    long getFirstSeenTime();
    String getGender();
    String getLastName();
    long getLastSeenTime();
    String getMobilePhoneNumber();
    String getPlayerNetworkId();
    String getState();
    Map<String, Object> getUserAttributes();
    long getUserId();
    /**
     * Keys are mParticle's own identity type enum, so callers of this interface depend on that
     * library.
     */
    Map<MParticle.IdentityType, String> getUserIdentities();
    String getZip();
    void incrementUserAttribute(String key, int value);
    void incrementUserAttribute(String key, Double value);
    boolean isAnonymous();
    boolean isLoggedIn();
    void removeUserAttribute(String key);
    void setAddress(String address);
    void setAge(Date age);
    void setCity(String city);
    void setCountry(String country);
    void setConsentState(PSConsentState state);
    void setFirstName(String firstName);
    void setGender(String gender);
    void setLastName(String lastName);
    void setMobilePhoneNumber(String mobilePhoneNumber);
    void setState(String state);
    void setUserAttribute(String key, Object value);
    void setUserAttributeList(String key, List<String> attrList);
    void setUserTag(String tag);
    void setZip(String zip);
    void updateParticleUser(MParticleUser user);
}
