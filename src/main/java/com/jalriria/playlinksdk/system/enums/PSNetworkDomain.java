/*
 * A plain enum with no data; each constant is only a key, and its ordinal follows the listed
 * order.
 */
package com.jalriria.playlinksdk.system.enums;

/**
 * The back-end domains the network service has a client for.
 */
public enum PSNetworkDomain {
    Development,
    Identity,
    Coupon,
    Authentication,
    BI,
    RewardedAds,
    Payment,
    PackageManagement,
    UserService,
    CrossPromo,
    MparticleDNS
}
