package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import okhttp3.Cookie;

/**
 * Provides a blueprint for a Base64 encoded on disk key/value store.
 */

public class PSKeyValueStoreSecure implements PSKeyValueStore {

    /**
     * Static Fields
     */

    // The name of file in which the data will be stored
    public static final String FILE_NAME = "PlayLinkSDK.com.jalriria.SecuredPrefs";

    /**
     * Fields
     */

    public final SharedPreferences mSharedPreferences;

    /**
     * Constructor
     *
     * @param context
     *         the Application Context
     */

    public PSKeyValueStoreSecure(Context context) {

        // NOTE: Base64encoded "FILE_NAME" is used as file name

        String key = getEncodedString(FILE_NAME).trim();

        // The file name is the Base64 of FILE_NAME. trim drops the trailing newline that
        // Base64.DEFAULT appends. Changing FILE_NAME or the encoding flags opens a different file,
        // so data already stored is no longer found.
        mSharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Methods
     */

    @Override
    public void clearData() {
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Keys are stored in Base64 form, untrimmed. Every lookup must go through getEncodedString so
     * the stored key matches exactly.
     */
    @Override
    public boolean containsValueForKey(String key) {
        String encodedKey = getEncodedString(key);
        return getSharedPreferences().contains(encodedKey);
    }

    @Override
    public Object objectForKey(String key) {
        String encodedKey = getEncodedString(key);

        if (getSharedPreferences().contains(encodedKey)) {

            // get all stored key/value pairs once and local store for quicker access
            Map<String, ?> encodedPairs = getSharedPreferences().getAll();

            Object encodedValue = encodedPairs.get(encodedKey);

            // Booleans are stored as they are, not encoded, so they come back unchanged.
            if (encodedValue instanceof Boolean) {
                return encodedValue;
            }

            // A String is decoded only when it matches the Base64 pattern. Cookie JSON is stored
            // without encoding and does not match, so it comes back as a JSON String, not as a
            // Cookie.
            if (encodedValue instanceof String) {
                String encodedValueString = (String) encodedValue;

                // decode the value string before returning
                return getDecodedString(encodedValueString);
            }
            
            // Longs are written only by setDateForKey, so every Long is read back as a Date.
            if (encodedValue instanceof Long) {
                // Date Object was converted to Long for storage
                return new Date((Long) encodedValue);
            }
        }

        // Note: will be null when there was no value for key
        return null;
    }

    @Override
    public void removeObjectForKey(String key) {
        String encodedKey = getEncodedString(key);
        getSharedPreferences().edit().remove(encodedKey).apply();
    }

    @SneakyThrows
    @Override
    public void setObjectForKey(String key, Object object) {

        // A null value deletes the key instead of storing null. A later read then returns null.
        if (object == null) {
            // execution will remove value for key if null
            removeObjectForKey(key);

        } else if (object instanceof Boolean) {
            Boolean booleanValue = (Boolean) object;
            setBoolForKey(key, booleanValue);

        } else if (object instanceof String) {
            String stringValue = (String) object;
            setStringForKey(key, stringValue);

        } else if (object instanceof Date) {
            Date dateValue = (Date) object;
            setDateForKey(key, dateValue);

        } else if (object instanceof Cookie) {
            Cookie psNetworkCookie = (Cookie) object;
            setPSNetworkCookieForKey(key, psNetworkCookie);

        } else {
            // SneakyThrows lets this exception propagate without a throws clause, even if it is a
            // checked exception.
            throw new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported");
        }
    }

    /**
     * Private Methods
     */

    private String decodeBase64(String base64Value) {
        // Base64.decode throws IllegalArgumentException on malformed input. This method is only
        // reached after isBase64Encoded has matched.
        byte[] dataDecode = Base64.decode(base64Value, Base64.DEFAULT);
        return new String(dataDecode, StandardCharsets.UTF_8);
    }

    private String encodeBase64(String normalString) {
        // Base64.DEFAULT adds a trailing newline, e.g. "abc" becomes "YWJj\n". Stored keys and
        // values therefore keep that newline.
        return Base64.encodeToString(normalString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public String getDecodedString(String storedValue) {

        // Any plain string that fits the pattern is also decoded, e.g. "abcd" would be treated as
        // Base64.
        // return base64 decoded string for value stored encoded
        if (isBase64Encoded(storedValue))
            return decodeBase64(storedValue);

        // otherwise return the original string
        return storedValue;
    }

    public String getEncodedString(String normalString) {
        return encodeBase64(normalString);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    private boolean isBase64Encoded(String tString) {

        // remove whitespace
        String trimmedString = tString.replaceAll("\\s", "");

        // The input must be whole groups of four characters, and only the last group may end in
        // "=" or "==". For example "YWJj" and "YQ==" match, but "YWJ" does not.
        String regExp = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";

        // The pattern is compiled again on every call.
        return Pattern.compile(regExp).matcher(trimmedString).find();
    }

    private void setBoolForKey(String key, Boolean boolValue) {
        String encodedKey = getEncodedString(key);
        getSharedPreferences().edit().putBoolean(encodedKey, boolValue).apply();
    }

    private void setDateForKey(String key, Date dateValue) {
        String encodedKey = getEncodedString(key);
        // The date is stored as milliseconds since the epoch, and objectForKey rebuilds the Date
        // from that value.
        getSharedPreferences().edit().putLong(encodedKey, dateValue.getTime()).apply();
    }

    private void setPSNetworkCookieForKey(String key, Cookie psNetworkCookie) {

        // The cookie is serialised field by field with Gson and, unlike setStringForKey, is not
        // Base64-encoded.
        String serializedCookie = new Gson().toJson(psNetworkCookie);
        String encodedKey = getEncodedString(key);

        getSharedPreferences().edit().putString(encodedKey, serializedCookie).apply();
    }

    private void setStringForKey(String key, String stringValue) {
        String encodedKey = getEncodedString(key);
        // The key and the value are both encoded, so objectForKey must decode the value on read.
        String encodedStringValue = getEncodedString(stringValue);
        getSharedPreferences().edit().putString(encodedKey, encodedStringValue).apply();
    }
}
