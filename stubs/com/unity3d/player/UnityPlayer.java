// Stand-in for the Unity engine's UnityPlayer: the current Activity and messages to game objects (logged).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("Unity", obj + "." + method + ": " + msg);
    }
}
