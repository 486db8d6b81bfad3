// Stand-in for Google Play services' sign-in: the service is not here. The signed-in user is the
// device's first Google account (type "com.google") in AccountManager.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public final Context context;
	public Account account;
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private boolean mConnecting;
	private boolean mConnected;

	private GoogleApiClient(Builder builder) {
		context = builder.mContext;
		mCallbacks = builder.mCallbacks;
		mFailedListener = builder.mFailedListener;
	}

	/**
	 * The outcome comes later on the main looper: onConnected with an account, else
	 * onConnectionFailed with the add-account screen as the resolution.
	 */
	public void connect() {
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			mConnecting = false;
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length > 0) {
				account = accounts[0];
				mConnected = true;
				mCallbacks.onConnected(null);
			} else {
				PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_ADD_ACCOUNT), 0);
				mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public static class Builder {
		private final Context mContext;
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * The API is ignored here; in Play services, build() throws unless at least one API was
		 * added.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		/**
		 * Scopes are dropped as well, whereas Play services requests them at sign-in.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
