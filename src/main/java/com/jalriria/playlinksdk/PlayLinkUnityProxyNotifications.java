package com.jalriria.playlinksdk;

/**
 * Notifications proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyNotifications {
}
