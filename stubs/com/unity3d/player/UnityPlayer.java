// Stand-in for Unity's player: the engine is not here. A message meant for a game object is
// written to the log under the tag "Unity", so a run shows what Unity would get.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + " " + methodName + " " + message);
	}
}
