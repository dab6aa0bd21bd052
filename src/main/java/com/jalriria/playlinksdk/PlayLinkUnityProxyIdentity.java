package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainIdentity;

/**
 * Identity proxy used by Unity, handed out by PlayLinkUnityProxy: it forwards each call to the SDK.
 */
public class PlayLinkUnityProxyIdentity implements PSDomainIdentity {
}
