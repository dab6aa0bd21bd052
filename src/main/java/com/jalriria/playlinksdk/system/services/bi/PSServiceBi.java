/*
 * Offers two send paths, a full map of fields or a single action name. It also has setters for the
 * game session id, the environment and the Unity version, which the sends are meant to carry.
 */
package com.jalriria.playlinksdk.system.services.bi;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

/**
 * Sends client data to BI, with the mandatory BI fields added.
 */
public interface PSServiceBi extends PSService {
    void sendClientDataToBi(HashMap<String, String> biOutput);

    void sendClientDataToBi(String action);

    void setGameSessionId(String gameSessionId);

    void setNetworkEnvironment(PSEnvironment environment);

    void setUnityVersion(String unityVersion);
}
