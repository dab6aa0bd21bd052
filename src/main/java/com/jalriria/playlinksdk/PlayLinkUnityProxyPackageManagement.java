package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;

/**
 * Package Management proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyPackageManagement implements PSDomainPackageManagement {
}
