// Stand-in for the Unity engine's player (not rebuilt): the current activity and the messages sent to the game, recorded.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** "object.method(message)" for each message sent, in order. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (messages) {
            messages.add(object + "." + method + "(" + message + ")");
        }
    }
}
