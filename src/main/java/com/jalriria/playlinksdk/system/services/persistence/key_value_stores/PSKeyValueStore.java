/*
 * Common contract for the SDK's key/value stores: keys are Strings, and values are untyped Objects
 * that the caller must cast.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * A key/value store. Setting null removes the key; a value the store cannot keep throws
 * UnsupportedObjectException.
 */
public interface PSKeyValueStore {

    void clearData();

    boolean containsValueForKey(String key);

    Object objectForKey(String key);

    void removeObjectForKey(String key);

    void setObjectForKey(String key, Object object);
}
