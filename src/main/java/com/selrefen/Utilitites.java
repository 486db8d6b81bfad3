/*
 * Static helpers share one debug flag. The flag is off until SetDebug turns it on, and it gates
 * Log. The two lookups resolve a resource name against the calling app's own package.
 */
package com.selrefen;

import android.content.Context;

/**
 * Log lines that show only while debug is on, and the app's resources looked up by name.
 */
public class Utilitites {
	private static boolean mIsDebug = false;

	public static void SetDebug(boolean enable) {
		mIsDebug = enable;
	}

	public static void Log(String tag, String message) {
		// String.valueOf turns a null message into the text "null", which is the line
		// AndroidBrigdeTest expects when a push has no message.
		if (mIsDebug)
			android.util.Log.d(tag, String.valueOf(message));
	}

	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * An unknown name gives id 0, which getString rejects with Resources.NotFoundException;
	 * getDrawable instead returns that 0 to its caller.
	 */
	public static String getStringValue(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
