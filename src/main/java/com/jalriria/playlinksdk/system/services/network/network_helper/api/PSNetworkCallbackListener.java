/*
 * Success and failure share the same three generic slots, so a listener receives the same kinds of
 * values either way.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

/**
 * Reports the outcome of a network helper call. Each helper fixes what the three values carry.
 */
public interface PSNetworkCallbackListener<A, B, C> {
    void onSuccess(A a, B b, C c);

    void onFailure(A a, B b, C c);
}
