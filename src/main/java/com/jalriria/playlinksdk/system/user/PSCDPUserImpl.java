/*
 * Wraps an mParticle user and exposes its profile through the PSCDPUser interface, storing each
 * profile field as a user attribute under a fixed "$"-prefixed key. Setters write those keys on
 * the wrapped user, and getters read them back from its attribute map, returning a typed value
 * only when the stored value has the expected type. Every call goes through getParticleUser, so
 * after updateParticleUser swaps the wrapped user, all later reads and writes go to the new one.
 * Identity, seen times and login state are passed straight through from the wrapped user.
 */
package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PSCDPUserImpl implements PSCDPUser {

    public static final String ATTRIBUTE_ADDRESS = "$Address";
    public static final String ATTRIBUTE_AGE = "$Age";
    public static final String ATTRIBUTE_CITY = "$City";
    public static final String ATTRIBUTE_COUNTRY = "$Country";
    public static final String ATTRIBUTE_FIRST_NAME = "$FirstName";
    public static final String ATTRIBUTE_GENDER = "$Gender";
    public static final String ATTRIBUTE_LAST_NAME = "$LastName";
    public static final String ATTRIBUTE_MOBILE = "$Mobile";
    public static final String ATTRIBUTE_STATE = "$State";
    public static final String ATTRIBUTE_ZIP = "$Zip";

    /**
     * Public and mutable; reassigned by updateParticleUser. If it is null, every delegating method
     * below throws a NullPointerException.
     */
    public MParticleUser mParticleUser;

    public PSCDPUserImpl(MParticleUser user) {
        mParticleUser = user;
    }

    @Override
    public String getAddress() {
        // Gives null when the attribute is missing or holds a non-String value, such as a number
        // stored under the same key; the other String getters follow the same rule.
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_ADDRESS);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public Date getAge() {
        // setAge stores milliseconds since the epoch as a long, but the value may come back as a
        // Date, a Long or a numeric String, so each form is tried in turn.
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_AGE);

        if (attributeValue instanceof Date) {
            return  (Date) attributeValue;
        }

        if (attributeValue instanceof Long) {
            return new Date((long)attributeValue);
        }

        if (attributeValue instanceof String) {
            // A String such as "1700000000000" becomes a Date at that many milliseconds; any text
            // the parser rejects as a number falls through and gives null.
            Long timestamp = NumberUtilities.parseNullableLong((String) attributeValue);

            if (null != timestamp) {
                return new Date(timestamp);
            }
        }

        return null;
    }

    @Override
    public String getCity() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_CITY);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public String getCountry() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_COUNTRY);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public PSConsentState getConsentState() {
        return null;
    }

    @Override
    public String getFirstName() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_FIRST_NAME);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public long getFirstSeenTime() {
        return getParticleUser().getFirstSeenTime();
    }

    @Override
    public String getGender() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_GENDER);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public String getLastName() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_LAST_NAME);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public long getLastSeenTime() {
        return getParticleUser().getLastSeenTime();
    }

    @Override
    public String getMobilePhoneNumber() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_MOBILE);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public String getPlayerNetworkId() {
        // The same numeric id as getUserId, rendered as decimal text, so an id of 42 gives "42".
        return Long.toString(getParticleUser().getId());
    }

    @Override
    public String getState() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_STATE);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public Map<String, Object> getUserAttributes() {
        return getParticleUser().getUserAttributes();
    }

    @Override
    public long getUserId() {
        return getParticleUser().getId();
    }

    @Override
    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return getParticleUser().getUserIdentities();
    }

    @Override
    public String getZip() {
        Object attributeValue = getParticleUser().getUserAttributes().get(ATTRIBUTE_ZIP);
        if (attributeValue instanceof String) {
            return (String) attributeValue;
        }

        return null;
    }

    @Override
    public void incrementUserAttribute(String key, int value) {
        getParticleUser().incrementUserAttribute(key, value);
    }

    @Override
    public void incrementUserAttribute(String key, Double value) {
        // Rounds half up, so 2.5 increments by 3 and -2.5 by -2; a null value throws a
        // NullPointerException while unboxing.
        int integerValue = (int) Math.round(value);
        getParticleUser().incrementUserAttribute(key, integerValue);
    }

    @Override
    public boolean isAnonymous() {
        // Only the presence of the Other2 identity type decides this; its value is not inspected.
        return getParticleUser().getUserIdentities().containsKey(MParticle.IdentityType.Other2);
    }

    @Override
    public boolean isLoggedIn() {
        return getParticleUser().isLoggedIn();
    }

    @Override
    public void removeUserAttribute(String key) {
        getParticleUser().removeUserAttribute(key);
    }

    @Override
    public void setAddress(String address) {
        getParticleUser().setUserAttribute(ATTRIBUTE_ADDRESS, address);
    }

    @Override
    public void setAge(Date age) {
        // Stored as epoch milliseconds so getAge can rebuild the Date; a null argument throws a
        // NullPointerException here.
        getParticleUser().setUserAttribute(ATTRIBUTE_AGE, age.getTime());
    }

    @Override
    public void setCity(String city) {
        getParticleUser().setUserAttribute(ATTRIBUTE_CITY, city);
    }

    @Override
    public void setCountry(String country) {
        getParticleUser().setUserAttribute(ATTRIBUTE_COUNTRY, country);
    }

    @Override
    public void setConsentState(PSConsentState state) {
    }

    @Override
    public void setFirstName(String firstName) {
        getParticleUser().setUserAttribute(ATTRIBUTE_FIRST_NAME, firstName);
    }

    @Override
    public void setGender(String gender) {
        getParticleUser().setUserAttribute(ATTRIBUTE_GENDER, gender);
    }

    @Override
    public void setLastName(String lastName) {
        getParticleUser().setUserAttribute(ATTRIBUTE_LAST_NAME, lastName);
    }

    @Override
    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        getParticleUser().setUserAttribute(ATTRIBUTE_MOBILE, mobilePhoneNumber);
    }

    @Override
    public void setState(String state) {
        getParticleUser().setUserAttribute(ATTRIBUTE_STATE, state);
    }

    @Override
    public void setUserAttribute(String key, Object value) {
        getParticleUser().setUserAttribute(key, value);
    }

    @Override
    public void setUserAttributeList(String key, List<String> attrList) {
        getParticleUser().setUserAttributeList(key, attrList);
    }

    @Override
    public void setUserTag(String tag) {
        getParticleUser().setUserTag(tag);
    }

    @Override
    public void setZip(String zip) {
        getParticleUser().setUserAttribute(ATTRIBUTE_ZIP, zip);
    }

    @Override
    public void updateParticleUser(MParticleUser user) {
        // Later calls to every method act on this user; earlier attribute writes stay on the
        // previous one.
        mParticleUser = user;
    }

    public MParticleUser getParticleUser() {
        return mParticleUser;
    }
}
