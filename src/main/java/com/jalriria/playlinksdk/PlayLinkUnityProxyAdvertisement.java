package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;

/**
 * Advertisement proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyAdvertisement implements PSDomainAdvertisement {
}
