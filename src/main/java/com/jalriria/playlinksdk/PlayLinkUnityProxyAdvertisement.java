package com.jalriria.playlinksdk;

/**
 * Advertisement proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyAdvertisement {
}
