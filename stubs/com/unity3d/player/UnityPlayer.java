// Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt here): the game's Activity, and
// UnitySendMessage, which logs what the engine received.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs, unlike Unity, which delivers the message to the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage(\"" + gameObject + "\", \"" + methodName + "\", \"" + message + "\")");
    }
}
