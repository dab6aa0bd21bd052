/*
 * Converts between JSON strings and the SDK's configuration, result, error and coupon objects
 * using one shared Gson instance. Decoding returns null instead of throwing when the text cannot
 * be parsed into the requested type, and logs the failure together with the input. Encoding
 * serialises the object's fields directly and lets any failure propagate.
 */
package com.jalriria.playlinksdk.NativeConverters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import org.json.JSONObject;

import java.util.Date;

/**
 * Turns the JSON Unity sends into SDK objects, and SDK objects into the JSON Unity receives.
 * Fields keep their Java names, enums their constant names, and dates are epoch seconds, e.g.
 * {"userCreationDate":1700000000,"userIdentities":{"PlayerID":"42","FacebookID":"fb-1"}}.
 */
public class Converters {

    private static final String TAG = Converters.class.getSimpleName();

    /**
     * Built once and shared by every call. The Date adapters use whole seconds, so milliseconds
     * are lost: 1700000000999 ms encodes as 1700000000 and decodes back as 1700000000000. The
     * JSONObject adapter re-parses the object's toString(), so its JSON content is written rather
     * than its Java fields.
     */
    private static final Gson sGson = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime() / 1000))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong() * 1000))
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (object, type, context) -> JsonParser.parseString(object.toString()))
            .create();

    /**
     * Null for JSON that does not describe the options.
     */
    public static PSActivationOptions decodePSActivationOptions(String json) {
        return decode(json, PSActivationOptions.class);
    }

    /**
     * Null for JSON that does not describe credentials.
     */
    public static PSUserIdentityCredentials decodePSUserIdentityCredentials(String json) {
        return decode(json, PSUserIdentityCredentials.class);
    }

    /**
     * No catch here, so any exception from Gson goes to the caller.
     */
    public static String encodeUserIdentityCredentials(PSUserIdentityCredentials credentials) {
        return sGson.toJson(credentials);
    }

    public static String encodeAuthenticationError(PSAuthenticationError error) {
        return sGson.toJson(error);
    }

    public static String encodeAttributionResult(PSAttributionResult result) {
        return sGson.toJson(result);
    }

    public static String encodeAttributionError(PSAttributionError error) {
        return sGson.toJson(error);
    }

    public static String encodeCouponBridgeModelToString(PSCouponDataModel coupon) {
        return sGson.toJson(coupon);
    }

    public static String encodeCouponError(PSCouponError error) {
        return sGson.toJson(error);
    }

    /**
     * Only JsonParseException, which covers Gson's syntax errors, and IllegalStateException are
     * caught; any other runtime exception reaches the caller.
     */
    private static <T> T decode(String json, Class<T> type) {
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            // The whole input text goes into the error log, so the log holds exactly what the
            // caller passed in.
            Log.e(TAG, "Cannot decode " + type.getSimpleName() + " from " + json, e);
            return null;
        }
    }
}
