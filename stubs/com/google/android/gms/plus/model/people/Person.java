// Stand-in for Google Play services' Google+ person: the service is not here. Each field is the
// account's AccountManager user data of that name; gender is 0 when absent.
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.accounts.AccountManager;

public class Person {
	private final AccountManager mAccountManager;
	private final Account mAccount;

	public Person(AccountManager accountManager, Account account) {
		mAccountManager = accountManager;
		mAccount = account;
	}

	public String getDisplayName() {
		return mAccountManager.getUserData(mAccount, "displayName");
	}

	public Image getImage() {
		return new Image(mAccountManager.getUserData(mAccount, "photoUrl"));
	}

	public String getId() {
		return mAccountManager.getUserData(mAccount, "id");
	}

	public int getGender() {
		String gender = mAccountManager.getUserData(mAccount, "gender");
		return gender == null ? 0 : Integer.parseInt(gender);
	}

	public static class Image {
		private final String mUrl;

		Image(String url) {
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
