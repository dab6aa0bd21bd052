/*
 * Builds one dynamic proxy that answers for the interstitial, rewarded-video and banner smash
 * listener interfaces at once, so a test can hand the same object to any ad kind through
 * listener(). Every listener call is printed with the provider name, its method name is appended
 * to calls and its arguments are kept in lastArgs. waitForAnswers then advances the main looper so
 * callbacks posted there arrive before the test reads the log.
 */
package com.ironsource.mediationsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mediation SDK's listener of one adapter's ads (all three kinds): prints and records what it hears. */
public class SmashListenerLog {
    public final List<String> calls = new ArrayList<>();
    /**
     * Keyed by method name, so a repeated callback replaces the earlier arguments; a call without
     * arguments stores null.
     */
    public final Map<String, Object[]> lastArgs = new HashMap<>();
    private final Object mListener;

    public SmashListenerLog(String provider) {
        mListener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterstitialSmashListener.class, RewardedVideoSmashListener.class, BannerSmashListener.class},
                (proxy, method, args) -> {
                    // equals, hashCode and toString are sent to this SmashListenerLog instead, so
                    // comparing or printing the proxy adds no entries.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    System.out.println(provider + " heard " + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    calls.add(method.getName());
                    lastArgs.put(method.getName(), args);
                    return null;
                });
    }

    @SuppressWarnings("unchecked")
    public <T> T listener() {
        // Unchecked cast: the caller chooses which of the three listener interfaces to see; any
        // other type fails at the assignment.
        return (T) mListener;
    }

    /** Lets a second pass on the main thread, where ad networks answer. */
    public static void waitForAnswers() {
        // Moves the paused main looper's clock one second ahead, running tasks posted for that
        // window, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
