// Stand-in for Google Play services' Google+ API: the service is not here. The account is the
// client's, and the profile is read from that account's AccountManager user data.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final Object API = new Object();
	public static final Accounts AccountApi = new Accounts();
	public static final People PeopleApi = new People();

	public static class Accounts {
		public String getAccountName(GoogleApiClient client) {
			return client.account.name;
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			// Here only this client's field clears and the client stays connected; Play services
			// clears the app's default account.
			client.account = null;
		}
	}

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected())
				return null;
			return new Person(AccountManager.get(client.context), client.account);
		}
	}
}
