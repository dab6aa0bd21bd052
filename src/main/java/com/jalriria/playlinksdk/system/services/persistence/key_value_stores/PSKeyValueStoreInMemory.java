/*
 * In-memory store backed by a ConcurrentHashMap, so calls from several threads need no extra
 * locking. It accepts any object, and everything is lost when the process ends.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps any object for the life of the process.
 */
public class PSKeyValueStoreInMemory implements PSKeyValueStore {

    /**
     * The field is public and final, so the map can't be replaced but callers can reach it
     * directly. A null key makes every method throw NullPointerException.
     */
    public final ConcurrentHashMap<String, Object> mObjects = new ConcurrentHashMap<>();

    @Override
    public void clearData() {
        mObjects.clear();
    }

    @Override
    public boolean containsValueForKey(String key) {
        return mObjects.containsKey(key);
    }

    @Override
    public Object objectForKey(String key) {
        return mObjects.get(key);
    }

    @Override
    public void removeObjectForKey(String key) {
        mObjects.remove(key);
    }

    @Override
    public void setObjectForKey(String key, Object object) {
        // ConcurrentHashMap rejects null values, so null becomes a removal instead of a put that
        // would throw.
        if (object == null) {
            removeObjectForKey(key);
        } else {
            mObjects.put(key, object);
        }
    }
}
