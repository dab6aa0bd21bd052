package com.jalriria.playlinksdk;

/**
 * Gaming proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyGaming {
}
