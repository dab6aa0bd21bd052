package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

/**
 * MyVIP proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyMyVip implements PSDomainMyVIP {
}
