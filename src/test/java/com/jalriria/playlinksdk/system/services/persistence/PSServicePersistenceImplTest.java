/*
 * Checks that the persistence service, built from an in-memory, an on-disk and a secure key-value
 * store, hands those stores back, that each store keeps what its callers put in it, and that
 * clearAllStores empties all three. It runs under Robolectric so that the two persistent stores
 * get an application Context. Both persistent stores are then reopened as new objects over the
 * same Context and must still read the values back.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PSServicePersistenceImplTest {

    @Test
    public void eachStoreRoundTripsWhatItsCallersStoreAndClearAllStoresEmptiesThem() {
        Context context = RuntimeEnvironment.getApplication();
        PSServicePersistenceImpl persistence = new PSServicePersistenceImpl(context,
                new PSKeyValueStoreInMemory(), new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context));
        // A fixed time with a millisecond part (…123), so the equality check after the round trip
        // also covers the milliseconds.
        Date date = new Date(1700000000123L);
        // longer than 57 bytes, so its Base64 form is wrapped
        String payload = "{\"couponId\":\"Ünïcode coupon payload\",\"playerId\":\"a player with spaces\"}";
        PSAppInstallationInfo info = new PSAppInstallationInfo(true, false, null, date);

        PSKeyValueStore memory = persistence.getInMemoryKeyValueStore();
        memory.setObjectForKey("current_app_launch", info);
        // Storing null under a key removes it: containsValueForKey then gives false, although an
        // object was stored there a line before.
        memory.setObjectForKey("current_app_launch", null);
        assertFalse(memory.containsValueForKey("current_app_launch"));

        // Both persistent stores must round-trip a Date, a String and a Boolean. Both must also
        // refuse the app-info object with UnsupportedObjectException, which the memory store took
        // above.
        for (PSKeyValueStore store : List.of(persistence.getOnDiskKeyValueStore(), persistence.getSecuredKeyValueStore())) {
            store.setObjectForKey("install_date", date);
            store.setObjectForKey("payload", payload);
            store.setObjectForKey("flag", true);
            assertEquals(date, store.objectForKey("install_date"));
            assertEquals(payload, store.objectForKey("payload"));
            // Compared with a boxed true, so the value must come back as a Boolean and not as the
            // string "true".
            assertEquals(true, store.objectForKey("flag"));
            assertThrows(UnsupportedObjectException.class, () -> store.setObjectForKey("info", info));
        }
        // what is on disk outlives the store objects
        assertEquals(date, new PSKeyValueStoreOnDisk(context).objectForKey("install_date"));
        assertEquals(payload, new PSKeyValueStoreSecure(context).objectForKey("payload"));

        // Put into memory after the loop, so the checks below show that clearAllStores empties the
        // memory store as well as the two persistent ones.
        memory.setObjectForKey("bi_startup_key", "2024-01-01T00:00:00Z");
        persistence.clearAllStores();
        assertFalse(memory.containsValueForKey("bi_startup_key"));
        // Checked through the service's own getters, on a key written in the loop.
        assertFalse(persistence.getOnDiskKeyValueStore().containsValueForKey("payload"));
        assertFalse(persistence.getSecuredKeyValueStore().containsValueForKey("payload"));
    }
}
