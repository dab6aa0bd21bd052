package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

/**
 * Attribution proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyAttribution implements PSDomainAttribution {
}
