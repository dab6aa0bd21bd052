/*
 * Turns push-notification intents and deep-link URIs into flat maps of string keys to string
 * values. parseNotificationPayload is the dispatcher. An intent with an "extra" extra has that
 * extra parsed as JSON. Otherwise, its data URI has its query parameters read, but only when the
 * URI has a host and contains "playlink". Other entry points read all intent extras, or a URI's
 * query parameters plus its decoded full text. Missing or null input gives an empty map instead of
 * an exception in the shown guards.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NotificationsUtilities
{
    private static final Gson sParser = new Gson();

    /**
     * Each value is converted with String.valueOf, so a null extra becomes "null". A null extras
     * bundle gives an empty map.
     */
    private static HashMap<String, String> bundleToMap(Bundle extras) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (extras == null) {
            return map;
        }

        Set<String> ks = extras.keySet();
        Iterator<String> iterator = ks.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, String.valueOf(extras.get(key)));
        }
        return map;
    }

    public static String decodeString(String stringToDecode) {
        String s = null;
        try {
            // URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c". A null
            // argument throws a NullPointerException, which is caught, so the result becomes "".
            s = URLDecoder.decode(stringToDecode, "UTF-8");
        } catch (UnsupportedEncodingException |  NullPointerException  ignored) {}

        if (s == null) s = "";

        return s;
    }

    public static String decodeUri(Uri uri) {
        return decodeString(uri.toString());
    }

    public static HashMap<String, String> extractAdjustPayload(Uri uri) {
        // The decoded full URI is put after the query items, so it replaces any query parameter
        // that is itself named "URL".
        HashMap<String, String> payload = new HashMap<>(parseQueryItems(uri));
        payload.put("URL", decodeUri(uri));
        return payload;
    }

    public static HashMap<String, String> extractPayload(String payload) {

        if (payload == null) return new HashMap<>();

        // An anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
        // String to String.
        Type hashMapToken =  (new TypeToken<HashMap<String, String>>() {}).getType();

        // 'payload' from notification is a json
        return sParser.fromJson(payload, hashMapToken);
    }

    public static HashMap<String, String> extractSingularPayload(String payload) {
        if (payload == null) return new HashMap<>();
        return extractPayload(payload);
    }

    public static boolean isNotPlaylinkProvider(Uri uri) {
        // The match is case-sensitive and looks anywhere in the full URI text, including the path
        // and query, not only the host.
        return !uri.toString().contains("playlink");
    }

    public static boolean isSingularLink(Uri uri) {
        // This is a plain suffix test, so any host ending in these characters matches. A URI
        // without a host makes getHost return null, and the call throws.
        return uri.getHost().endsWith("sng.link");
    }

    private static HashMap<String, String> parseBrazePayload(Intent intent) {
        if (intent == null) return new HashMap<>();

        Bundle extras = intent.getExtras();

        HashMap<String, String> map = bundleToMap(extras);

        // bundleToMap turns a null extra into the text "null". Only a missing or empty extra takes
        // the empty-map branch below.
        String payload = map.get("extra");

        if (payload == null || payload.isEmpty()) {
            return new HashMap<>();
        }

        return extractPayload(payload);
    }

    public static HashMap<String, String> parseCrossPromoNotificationPayload(Intent intent) {
        if(intent == null) {
            return new HashMap<>();
        }

        Bundle extras = intent.getExtras();

        // Every extra is flattened to its string form, with no filtering of keys.
        HashMap<String, String> map = bundleToMap(extras);

        return map;
    }

    public static HashMap<String, String> parseNotificationPayload(Intent intent) {
        if (intent == null) return new HashMap<>();
        // The "extra" key is checked first, so an intent carrying both that extra and a data URI
        // is parsed only from the extra.
        if (intent.hasExtra("extra"))
            return parseBrazePayload(intent);
        else {
            Uri uri = intent.getData();

            if (uri != null) return parseSchemaPayload(uri);
        }

        return new HashMap<>();
    }

    public static HashMap<String, String> parseQueryItems(Uri uri) {
        Set<String> keys = uri.getQueryParameterNames();
        HashMap<String, String> payload = new HashMap<>();

        // Android's Uri returns the decoded first value for a repeated key, so "?a=1&a=2" yields
        // a=1.
        for (String key : keys) payload.put(key, uri.getQueryParameter(key));

        return payload;
    }

    public static HashMap<String, String> parseSchemaPayload(Uri uri) {
        if (uri == null) { return new HashMap<>(); }
        // A URI with no host, such as a bare "scheme:" form, is treated as having no payload.
        if (uri.getHost() == null || uri.getHost().isEmpty()) { return new HashMap<>(); }
        if (isNotPlaylinkProvider(uri)) { return new HashMap<>(); }

        return new HashMap<>(parseQueryItems(uri));
    }
}
