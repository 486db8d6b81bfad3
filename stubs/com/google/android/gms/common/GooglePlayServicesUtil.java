// Stand-in for Google Play services' sign-in: the service is not here.
package com.google.android.gms.common;

public class GooglePlayServicesUtil {
	public static String getErrorString(int errorCode) {
		// Only SIGN_IN_REQUIRED is named here; Play services names every known code.
		return errorCode == ConnectionResult.SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
	}
}
