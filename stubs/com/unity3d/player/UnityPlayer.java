// Stand-in for the Unity engine's UnityPlayer: logs each message that the app sends to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs; Unity delivers the message to the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + " " + method + " " + arg);
    }
}
