package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

/**
 * eCommerce proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyECommerce implements PSDomainECommerce {
}
