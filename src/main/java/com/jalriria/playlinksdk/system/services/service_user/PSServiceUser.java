/*
 * Service contract for sending user events. One generic method takes any event type with extra
 * string fields, and a login method carries user, device and app details.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

/**
 * Sends user events (login, level, custom, purchase, spend, campaign) to the User Service.
 */
public interface PSServiceUser extends PSService {
    void sendUserServiceEvent(String type, HashMap<String, String> extraInfo);

    /**
     * Login keeps its three detail maps apart instead of merging them into one.
     */
    void sendUserServiceLoginEvent(String type, HashMap<String, String> userInfo, HashMap<String, String> deviceInfo, HashMap<String, String> appInfo);
}
