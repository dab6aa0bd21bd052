/*
 * SharedPreferences-backed store whose values survive restarts. Writes go through one Editor per
 * call and end with apply(), which updates memory at once and writes the file in the background.
 * Reads go through getAll(), so the stored type decides what comes back, and any Long is turned
 * back into a Date.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Keeps Booleans, Strings and Dates across launches, in plain SharedPreferences. A Date is kept
 * as its milliseconds, so every long read back is a Date.
 */
public class PSKeyValueStoreOnDisk implements PSKeyValueStore {

    /**
     * Name of the preferences file; changing it leaves values saved earlier behind in the old
     * file.
     */
    public static final String FILE_NAME = "PlayLinkSDK.com.jalriria.Prefs";

    public final SharedPreferences mSharedPreferences;

    public PSKeyValueStoreOnDisk(Context context) {
        // MODE_PRIVATE keeps the file readable by this app alone.
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void clearData() {
        mSharedPreferences.edit().clear().apply();
    }

    @Override
    public boolean containsValueForKey(String key) {
        return mSharedPreferences.contains(key);
    }

    @Override
    public Object objectForKey(String key) {
        Object value = mSharedPreferences.getAll().get(key);
        // setObjectForKey stores nothing but a Date as a long, so a Long is read as a Date. For
        // example, Date(1000) is stored as 1000L and read back as Date(1000). A key absent from
        // the map yields null.
        return (value instanceof Long) ? new Date((Long) value) : value;
    }

    @Override
    public void removeObjectForKey(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void setObjectForKey(String key, Object object) {
        // One editor per call, so each set or removal is applied as a single change.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Date) {
            editor.putLong(key, ((Date) object).getTime());
        } else {
            // This is thrown before apply, so an unsupported value leaves stored data unchanged.
            // Integer, Long and Float are refused here too.
            throw new UnsupportedObjectException("Only Boolean, String and Date objects are supported");
        }
        // apply returns before the disk write finishes, yet a read straight after already sees the
        // new value.
        editor.apply();
    }
}
