/*
 * Plain stand-in for the Unity engine's UnityPlayerActivity (the engine is not part of this
 * project). It is an ordinary Activity, so InitActivity's lifecycle calls reach Android as usual.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
