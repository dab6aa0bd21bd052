package com.jalriria.playlinksdk;

/**
 * Customer proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyCustomer {
}
