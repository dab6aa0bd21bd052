package com.jalriria.playlinksdk;

/**
 * Rewards proxy used by Unity, handed out by PlayLinkUnityProxy.
 */
public class PlayLinkUnityProxyRewards {
}
