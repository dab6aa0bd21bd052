/*
 * A reflection-based bus. register records each public, one-parameter @ISubscribe method, and post
 * hands the event to every matching method on one background thread. A copy-on-write list lets
 * posting iterate while other threads register, and a failing subscriber is logged without
 * stopping later deliveries.
 */
package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the @ISubscribe methods of registered subscribers with each posted event whose type their
 * parameter accepts.
 */
public class EventBus {

    private static final String TAG = EventBus.class.getSimpleName();

    public final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    /**
     * The BACKGROUND thread: a single daemon thread, so events arrive in the order they were posted.
     */
    public final ExecutorService mBackgroundExecutor = Executors.newSingleThreadExecutor(runnable -> {
        // The daemon flag keeps this worker thread from holding the process open at exit.
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public void register(Object subscriber) {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // @ISubscribe method is never registered.
        for (Method method : subscriber.getClass().getMethods()) {
            ISubscribe subscribe = method.getAnnotation(ISubscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                mSubscriptions.add(new Subscription(subscriber, method));
            }
        }
    }

    public void post(Object event) {
        for (Subscription subscription : mSubscriptions) {
            // Matching uses isInstance, so a method taking PSEvent receives every subclass as
            // well; a null event matches nothing.
            if (subscription.mMethod.getParameterTypes()[0].isInstance(event)) {
                // BACKGROUND is the only thread mode.
                mBackgroundExecutor.execute(() -> subscription.deliver(event));
            }
        }
    }

    public static class Subscription {

        public final Object mSubscriber;
        public final Method mMethod;

        public Subscription(Object subscriber, Method method) {
            mSubscriber = subscriber;
            mMethod = method;
        }

        void deliver(Object event) {
            try {
                // An exception thrown by the subscriber arrives wrapped in
                // InvocationTargetException and is only logged, so the worker goes on to the next
                // event.
                mMethod.invoke(mSubscriber, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "Subscriber " + mMethod + " failed on " + event, e);
            }
        }
    }
}
