/*
 * Plain stand-in for the Unity engine's UnityPlayer. UnitySendMessage prints each message and
 * keeps it in order, so a run (or a test) shows what the game would have received.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** "gameObject.method(message)" for every message the game received, oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("[unity] " + line);
    }
}
