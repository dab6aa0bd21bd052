package com.jalriria.playlinksdk;

/**
 * Package Management proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyPackageManagement {
}
