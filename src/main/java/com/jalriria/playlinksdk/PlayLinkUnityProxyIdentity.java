package com.jalriria.playlinksdk;

/**
 * Identity proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyIdentity {
}
