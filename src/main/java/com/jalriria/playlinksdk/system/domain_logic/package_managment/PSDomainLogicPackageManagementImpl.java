/*
 * Implements the package management domain by holding the Android context and network service
 * handed to its constructor, kept in public fields that any caller can read or replace.
 */
package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.network.PSNetworkService;

/**
 * Domain Logic of the host application's package.
 */
public class PSDomainLogicPackageManagementImpl implements PSDomainLogicPackageManagement {

    public Context mContext;
    public PSNetworkService mNetworkService;

    /**
     * Stores both references as given, with no null check, so a null argument stays null in the
     * field.
     */
    public PSDomainLogicPackageManagementImpl(Context context, PSNetworkService networkService) {
        mContext = context;
        mNetworkService = networkService;
    }
}
