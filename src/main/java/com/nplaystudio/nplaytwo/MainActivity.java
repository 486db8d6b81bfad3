/*
 * Extends Unity's player activity only so that the sign-in flow learns how a screen it started for
 * a result was closed. The base class handles each result first, and then the result goes on to
 * GooglePlusManager.
 */
package com.nplaystudio.nplaytwo;

import android.content.Intent;

import com.selrefen.GooglePlusManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity. Activity results, such as the sign-in resolution screen's, go on to
 * GooglePlusManager.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request and result codes go on; the returned Intent is dropped.
		GooglePlusManager.getInstance().HandleResult(requestCode, resultCode);
	}
}
