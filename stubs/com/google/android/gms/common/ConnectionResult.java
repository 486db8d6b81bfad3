// Stand-in for Google Play services' sign-in: the service is not here. Why a connection failed,
// with the screen that can resolve it, if any.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		// Play services also requires a nonzero error code; here the resolution alone decides.
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
