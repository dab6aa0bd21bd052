package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainCustomer;

/**
 * Customer proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyCustomer implements PSDomainCustomer {
}
