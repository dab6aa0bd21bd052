/*
 * Forwards the Unity layer's gaming call to the domain returned by PlayLinkSDK.game().
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainGaming;

/**
 * Gaming proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyGaming implements PSDomainGaming {
    /**
     * Records the version of the PlayLink Unity package.
     */
    @Override
    public void setPlaylinkUnityVersion(String version) {
        // The domain is fetched again on each call rather than kept in a field.
        PlayLinkSDK.game().setPlaylinkUnityVersion(version);
    }
}
