// Stand-in for Teak's Unity player activity (not served): a Unity player activity and no more.
package io.teak.sdk.wrapper.unity;

import com.unity3d.player.UnityPlayerActivity;

public class TeakUnityPlayerActivity extends UnityPlayerActivity {
}
