package com.jalriria.playlinksdk;

/**
 * eCommerce proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyECommerce {
}
