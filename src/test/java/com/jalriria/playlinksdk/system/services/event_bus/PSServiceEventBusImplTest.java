/*
 * Checks how PSServiceEventBusImpl delivers events in order and how it applies each limitation
 * kind. startProcess builds a bus as a fresh app process would, with a new in-memory store over
 * the same disk, and registers the test queue for info and action events. Delivery happens off the
 * test thread, so delivered() publishes an action event as a marker and drains the queue until the
 * marker appears. This relies on the bus delivering events in the order they were published.
 * Changing mUserId between publishes makes the delegate answer as another user.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PSServiceEventBusImplTest {

    /**
     * One queue is shared by every registration, so an event delivered to two callbacks shows up
     * twice.
     */
    private final LinkedBlockingQueue<PSEvent> mReceived = new LinkedBlockingQueue<>();
    private String mUserId = "user-1";
    // the bus holds its delegate weakly
    private final PSServiceEventBus.PSEventBusServiceDelegate mDelegate = () -> mUserId;
    private PSServiceEventBusImpl mBus;

    /** A bus as a new process of the app builds it: a new in-memory store, the same disk. */
    private void startProcess() {
        Context context = RuntimeEnvironment.getApplication();
        mBus = new PSServiceEventBusImpl(context, new PSServicePersistenceImpl(context,
                new PSKeyValueStoreInMemory(), new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context)));
        mBus.register(PSInfoEvent.class, mReceived::add);
        mBus.register(PSActionEvent.class, mReceived::add);
        mBus.setDelegate(mDelegate);
    }

    private void publish(String name, String param, PSEventLimitationType limitation) {
        // Publishes an info event under the given limitation, and param tells repeats apart under
        // ONCE_PER_DAY_PER_PARAM.
        mBus.publishEvent(name, param, new PSInfoEvent(name, new Date()), limitation);
    }

    /** The info events delivered since the last call, once a marker has come through the bus. */
    private List<PSEvent> delivered() throws InterruptedException {
        mBus.publishEvent(new PSActionEvent("marker", new Date()));
        List<PSEvent> events = new ArrayList<>();
        // Polls up to 5 seconds for each event. A timeout returns null, which is not a
        // PSActionEvent, so the loop goes on and the assert below fails it.
        for (PSEvent event = mReceived.poll(5, TimeUnit.SECONDS); !(event instanceof PSActionEvent); event = mReceived.poll(5, TimeUnit.SECONDS)) {
            assertNotNull("the bus delivered nothing", event);
            events.add(event);
        }
        return events;
    }

    private List<String> deliveredNames() throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (PSEvent event : delivered()) {
            names.add(event.getName());
        }
        return names;
    }

    @Test
    public void deliversEachEventToTheCallbacksOfItsClassInOrder() throws Exception {
        startProcess();
        PSServiceEventBus.EventCallback second = mReceived::add;
        mBus.register(PSInfoEvent.class, second);
        mBus.publishEvent("a", null, new PSInfoEvent("a", new Date()));
        mBus.publishEvent("c", null, new PSCustomerEvent("c", new Date()));
        mBus.publishEvent("b", null, new PSInfoEvent("b", new Date()));
        // No callback is registered for PSCustomerEvent, so c is not delivered. Each info event
        // reaches both callbacks, giving a, a, b, b.
        assertEquals(List.of("a", "a", "b", "b"), deliveredNames());

        mBus.unregister(second);
        mBus.publishEvent("d", null, new PSInfoEvent("d", new Date()));
        assertEquals(List.of("d"), deliveredNames());

        // a callback that unregisters itself while the event is dispatched: the callbacks after it still hear it
        mBus.register(PSInfoEvent.class, new PSServiceEventBus.EventCallback() {
            @Override public void onEventReceived(PSEvent event) { mBus.unregister(this); }
        });
        mBus.register(PSInfoEvent.class, second);
        mBus.publishEvent("e", null, new PSInfoEvent("e", new Date()));
        // The self-removing callback adds nothing, and the startProcess callback and second each
        // add e once.
        assertEquals(List.of("e", "e"), deliveredNames());
    }

    @Test
    public void appliesEachLimitationKind() throws Exception {
        startProcess();
        // In round 0 every kind passes once; the second param with level_0 is dropped, so six
        // names come out. In round 1 only none and param with level_1 pass, which makes the eight
        // names below.
        for (int round = 0; round < 2; round++) {
            publish("none", null, PSEventLimitationType.NONE);
            publish("session", null, PSEventLimitationType.ONCE_PER_SESSION);
            publish("day", null, PSEventLimitationType.ONCE_PER_DAY);
            publish("param", "level_" + round, PSEventLimitationType.ONCE_PER_DAY_PER_PARAM);
            publish("param", "level_0", PSEventLimitationType.ONCE_PER_DAY_PER_PARAM);
            publish("install", null, PSEventLimitationType.ONCE_PER_INSTALL);
            publish("device", null, PSEventLimitationType.ONCE_PER_DEVICE);
        }
        assertEquals(List.of("none", "session", "day", "param", "install", "device", "none", "param"), deliveredNames());

        // another user: all but the device limit start over
        mUserId = "user-2";
        publish("session", null, PSEventLimitationType.ONCE_PER_SESSION);
        publish("install", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("device", null, PSEventLimitationType.ONCE_PER_DEVICE);
        // session and install pass again for user-2, but device stays blocked because its limit
        // does not depend on the user.
        assertEquals(List.of("session", "install"), deliveredNames());

        // a new process: only the session limit starts over; a day limit passes on another day
        mUserId = "user-1";
        startProcess();
        // Writes the record under user-1day, the key the test expects for user-1's day event,
        // dated 86,400,000 ms earlier, which is 24 hours.
        mBus.getServicePersistence().getOnDiskKeyValueStore().setObjectForKey("user-1day", new Date(System.currentTimeMillis() - 86_400_000L));
        publish("session", null, PSEventLimitationType.ONCE_PER_SESSION);
        publish("day", null, PSEventLimitationType.ONCE_PER_DAY);
        publish("day", null, PSEventLimitationType.ONCE_PER_DAY);
        publish("install", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("device", null, PSEventLimitationType.ONCE_PER_DEVICE);
        // session passes because the new in-memory store has forgotten it. The first day passes
        // because of the back-dated record, and the second day is dropped. install and device stay
        // blocked by what is on disk.
        assertEquals(List.of("session", "day"), deliveredNames());

        // in the Development environment a limited event still goes out, marked
        PSTechEvent activation = new PSTechEvent("SDK Activation", new Date());
        // Development options on an SDK Activation tech event switch the bus's mode.
        activation.setActivationOptions(Converters.decodePSActivationOptions("{\"environment\":\"Development\"}"));
        mBus.publishEvent(activation.getName(), null, activation);
        // No callback is registered for tech events, so this call only acts as a barrier: the
        // activation has been handled before the limited publish.
        delivered();
        publish("device", null, PSEventLimitationType.ONCE_PER_DEVICE);
        // device was already sent in this install, yet it is delivered again, now with a mode
        // attribute.
        assertNotNull(delivered().get(0).getAttribute("mode"));
    }
}
