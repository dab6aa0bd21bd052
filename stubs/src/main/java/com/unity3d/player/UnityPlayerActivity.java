// Stand-in for the Unity engine's host activity (not served): a plain activity that makes itself
// the player's current activity, as the engine's does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's, no player view is shown.
        UnityPlayer.currentActivity = this;
    }
}
