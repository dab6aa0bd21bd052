package com.jalriria.playlinksdk.system.services.persistence;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

/**
 * Implementation of persistence service.
 * The purpose of this service is to set up and provide getters for the different persistence
 * mechanisms we may need.
 */

public class PSServicePersistenceImpl implements PSServicePersistence {

    /**
     * Fields
     */

    public final Context mContext;
    /**
     * All three stores are fixed at construction. Every getter returns these same instances for
     * the life of the service.
     */
    public final PSKeyValueStore mInMemoryKeyValueStore;
    public final PSKeyValueStore mOnDiskKeyValueStore;
    public final PSKeyValueStore mSecuredKeyValueStore;

    /**
     * Constructor
     *
     * @param context
     *         the Application Context
     * @param inMemoryStore
     *         the In Memory store
     * @param onDiskStore
     *         the On Disk store
     * @param securedOnDiskStore
     *         the Secured store (On Disk)
     */

    public PSServicePersistenceImpl(Context context,
                                    PSKeyValueStore inMemoryStore,
                                    PSKeyValueStore onDiskStore,
                                    PSKeyValueStore securedOnDiskStore) {
        mContext = context;
        mInMemoryKeyValueStore = inMemoryStore;
        mOnDiskKeyValueStore = onDiskStore;
        mSecuredKeyValueStore = securedOnDiskStore;
    }

    /**
     * Methods
     */

    @Override
    public void clearAllStores() {
        // The stores are cleared in this order: in-memory, on-disk, then secured. If one clearData
        // call throws, the stores after it keep their data.
        getInMemoryKeyValueStore().clearData();
        getOnDiskKeyValueStore().clearData();
        getSecuredKeyValueStore().clearData();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public PSKeyValueStore getInMemoryKeyValueStore() {
        return mInMemoryKeyValueStore;
    }

    @Override
    public PSKeyValueStore getOnDiskKeyValueStore() {
        return mOnDiskKeyValueStore;
    }

    @Override
    public PSKeyValueStore getSecuredKeyValueStore() {
        return mSecuredKeyValueStore;
    }

    @Override
    public String getVersion() {
        // This version string is hard-coded, not read from build configuration. PSServiceUserImpl
        // returns the same literal.
        return "1.2.0.1027";
    }
}
