package com.jalriria.playlinksdk;

/**
 * MyVIP proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyMyVip {
}
