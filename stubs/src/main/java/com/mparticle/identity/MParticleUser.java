// Stand-in for mParticle's user: an id, its identities, its attributes and when it was first and last seen.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

/**
 * mParticle declares MParticleUser as an interface; here it is a class that IdentityApi builds.
 */
public class MParticleUser {
    private final long mId;
    private final long mFirstSeenTime;
    private long mLastSeenTime;
    private Map<MParticle.IdentityType, String> mUserIdentities;
    private final Map<String, Object> mUserAttributes = new HashMap<>();

    MParticleUser(long id, Map<MParticle.IdentityType, String> identities) {
        mId = id;
        mFirstSeenTime = System.currentTimeMillis();
        mLastSeenTime = mFirstSeenTime;
        mUserIdentities = identities;
    }

    void seen(Map<MParticle.IdentityType, String> identities) {
        mUserIdentities = identities;
        mLastSeenTime = System.currentTimeMillis();
    }

    public long getId() {
        return mId;
    }

    public long getFirstSeenTime() {
        return mFirstSeenTime;
    }

    public long getLastSeenTime() {
        return mLastSeenTime;
    }

    /** A user known by at least one identity is logged in; one without any is anonymous to the platform. */
    public boolean isLoggedIn() {
        return !mUserIdentities.isEmpty();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return new HashMap<>(mUserIdentities);
    }

    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(mUserAttributes);
    }

    public synchronized void setUserAttribute(String key, Object value) {
        mUserAttributes.put(key, value);
    }

    public synchronized void setUserAttributeList(String key, Object values) {
        mUserAttributes.put(key, values);
    }

    /** A tag is an attribute without a value. */
    public synchronized void setUserTag(String tag) {
        mUserAttributes.put(tag, null);
    }

    public synchronized void removeUserAttribute(String key) {
        mUserAttributes.remove(key);
    }

    public synchronized void incrementUserAttribute(String key, Number value) {
        Object current = mUserAttributes.get(key);
        long base = current instanceof Number ? ((Number) current).longValue() : 0L;
        mUserAttributes.put(key, base + value.longValue());
    }
}
