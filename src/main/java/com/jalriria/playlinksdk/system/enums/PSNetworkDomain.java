package com.jalriria.playlinksdk.system.enums;

/**
 * The back-end domains the network service has a client for. PSNetworkServiceImpl picks each
 * client by ordinal, so the order is fixed.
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
