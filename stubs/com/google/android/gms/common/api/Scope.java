// Stand-in for Google Play services' sign-in: the service is not here. Scopes are not checked.
package com.google.android.gms.common.api;

public class Scope {
	/**
	 * The string is dropped; Play services' Scope keeps it.
	 */
	public Scope(String scope) {
	}
}
