package com.jalriria.playlinksdk;

/**
 * Attribution proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyAttribution {
}
