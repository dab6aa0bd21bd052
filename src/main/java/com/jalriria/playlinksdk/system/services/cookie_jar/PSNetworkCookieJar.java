/*
 * Stores the session cookie that OkHttp passes in from responses in the secured key-value store,
 * and reads it back for each outgoing request. saveFromResponse keys the response cookies by name
 * and writes them all under one fixed key. loadForRequest reads that key, parses it with Gson and
 * drops the cookie once it has expired. The URL is never consulted, so every host gets the same
 * stored cookie.
 */
package com.jalriria.playlinksdk.system.services.cookie_jar;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PSNetworkCookieJar implements CookieJar {

    public static final String COOKIE_OBJECT_KEY = "cookie";

    private int retryCount = 0;

    public PSServicePersistence mServicePersistence;

    public PSNetworkCookieJar(PSServicePersistence servicePersistence) {
        this.mServicePersistence = servicePersistence;
    }
    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    /**
     * Returns null rather than an empty map when the stored value parses to no cookie, such as
     * before anything was saved. Otherwise it returns a one-entry map under the fixed name
     * "PlayLinkSession", whatever the cookie's own name is.
     */
    public synchronized ConcurrentHashMap<String, Cookie> loadCookiesFromSecureStorage() {
        PSKeyValueStore service = getServicePersistence().getSecuredKeyValueStore();
        Gson gson = new Gson();
        String json = (String) service.objectForKey(COOKIE_OBJECT_KEY);
        ConcurrentHashMap<String, Cookie> cookieStore = new ConcurrentHashMap<>();

        Cookie loadedCookie = gson.fromJson(json, Cookie.class);
        if(loadedCookie != null) {
            cookieStore.put("PlayLinkSession", loadedCookie);
            return cookieStore;
        }
        return null;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        ConcurrentHashMap<String, Cookie> cookieMap = loadCookiesFromSecureStorage();
        if(cookieMap == null) {
            return new ArrayList<>();
        }
        List<Cookie> allCookies = new ArrayList<>();
        if(cookieMap.isEmpty()) {
            return new ArrayList<>();
        }
        // expiresAt is compared with the wall clock in milliseconds. An expired cookie is left out
        // of the result, so an expired session yields an empty list.
        for (Map.Entry<String, Cookie> entry : cookieMap.entrySet()) {
            Cookie toSendCookie = entry.getValue();
            long now = System.currentTimeMillis();
            if (toSendCookie.expiresAt() < now) {
                cookieMap.clear();
            }
            else {
                allCookies.add(toSendCookie);
            }
        }
        return allCookies;
    }

    public synchronized void saveCookiesToSecureStorage(Map<String, Cookie> map) {
        PSKeyValueStore service = getServicePersistence().getSecuredKeyValueStore();
        try {
            // Every cookie is written under the same COOKIE_OBJECT_KEY, so when the map holds
            // several, the stored value is the last one the map yields.
            for (Cookie cookie : map.values()) {
                service.setObjectForKey(COOKIE_OBJECT_KEY, cookie);
            }
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        ConcurrentHashMap<String, Cookie> cookieMap = new ConcurrentHashMap<>();

        // Keying by name means two cookies with the same name in one response collapse to the
        // later one.
        for (Cookie cookie: cookies) {
            cookieMap.put(cookie.name(), cookie);
        }
        saveCookiesToSecureStorage(cookieMap);
    }
}
