// Stand-in for the Unity engine's player (not served): the current activity, and UnitySendMessage,
// which prints and records each message (target game object, method, payload) so that a run can be read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, oldest first: {target, method, payload}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    /**
     * Unlike Unity, no game object receives the message; it is printed and kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String payload) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + payload + ")");
        synchronized (sentMessages) {
            sentMessages.add(new String[] {gameObject, method, payload});
        }
    }
}
