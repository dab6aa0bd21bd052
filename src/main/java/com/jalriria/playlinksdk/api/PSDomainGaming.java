package com.jalriria.playlinksdk.api;

/**
 * Gaming domain: logs the states of gaming sessions.
 */
public interface PSDomainGaming {

    /**
     * Records the version of the PlayLink Unity package that hosts the SDK.
     */
    void setPlaylinkUnityVersion(String version);
}
