// Stand-in for Google Play services' sign-in: the service is not here.
package com.google.android.gms.common;

public class Scopes {
	public static final String EMAIL = "email";
}
