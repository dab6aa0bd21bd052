/*
 * Service contract that gives access to the SDK's three key/value stores and a way to wipe them
 * all in one call.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

/**
 * The SDK's three key/value stores: in memory (for the process), on disk, and secured on disk.
 */
public interface PSServicePersistence extends PSService {

    /**
     * Empties every store the service holds, memory and disk alike.
     */
    void clearAllStores();

    PSKeyValueStore getInMemoryKeyValueStore();

    PSKeyValueStore getOnDiskKeyValueStore();

    PSKeyValueStore getSecuredKeyValueStore();
}
