/*
 * Robolectric tests of the Google sign-in path: AndroidBrigde's Google calls, GooglePlusManager,
 * and MainActivity passing activity results on. Here, connect succeeds only when AccountManager
 * holds a "com.google" account, which AddAccount supplies; otherwise it fails with an add-account
 * screen as the resolution. Outcomes are posted to the main looper, so Login idles it. Sent reads
 * back what Unity would get from the log lines tagged "Unity".
 */
package com.selrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.nplaystudio.nplaytwo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusManagerTest {
	private MainActivity act;

	@Before
	public void setUp() {
		act = Robolectric.setupActivity(MainActivity.class);
		// Each test starts with a GoogleInit, so initReportsSuccess finds its OnGoogleInit message
		// in the log.
		AndroidBrigde.GoogleInit();
	}

	private Account AddAccount() {
		Account account = new Account("player@gmail.com", "com.google");
		shadowOf(AccountManager.get(act)).addAccount(account);
		return account;
	}

	private void Login() {
		AndroidBrigde.GoogleLogin();
		// connect posts its outcome to the main looper, so nothing is reported until the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last message Unity got for this callback. */
	private static JSONObject Sent(String callback) throws Exception {
		// The loop keeps the last match, so a callback sent twice yields its newest message. With
		// no match, json stays null and parsing throws, which fails the test.
		String json = null;
		for (LogItem log : ShadowLog.getLogsForTag("Unity"))
			if (log.msg.startsWith("_NativeUtilities.NativeMessenger.AndroidNativeMessenger " + callback + " "))
				json = log.msg.substring(log.msg.indexOf('{'));
		return new JSONObject(json);
	}

	@Test
	public void initReportsSuccess() throws Exception {
		JSONObject init = Sent("OnGoogleInit");
		assertTrue(init.getBoolean("success"));
		assertEquals("Init successful", init.getString("message"));
	}

	@Test
	public void loginWithAccountConnectsThenReportsAlreadyConnected() throws Exception {
		AddAccount();
		// Having an account is not enough; no connect has run yet.
		assertFalse(AndroidBrigde.IsGoogleLoggedIn());
		Login();
		assertEquals("Connect Success", Sent("OnConnectGoogle").getString("message"));
		assertTrue(AndroidBrigde.IsGoogleLoggedIn());
		Login();
		assertEquals("Already Connected", Sent("OnConnectGoogle").getString("message"));
	}

	@Test
	public void loginWithoutAccountResolvesThroughMainActivity() throws Exception {
		Login();
		// Without an account, connect fails with a resolution, and the test expects it started for
		// a result on the activity with request code 1001.
		IntentForResult resolution = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1001, resolution.requestCode);
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		assertFalse(AndroidBrigde.IsGoogleLoggedIn());

		// Cancelling the screen reports a failure and opens no new one.
		shadowOf(act).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(act).getNextStartedActivityForResult());
		assertFalse(Sent("OnConnectGoogle").getBoolean("success"));

		Login();
		resolution = shadowOf(act).getNextStartedActivityForResult();
		// The account is added before the OK result, so the connect that follows it finds the
		// account.
		AddAccount();
		shadowOf(act).receiveResult(resolution.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AndroidBrigde.IsGoogleLoggedIn());
		assertTrue(Sent("OnConnectGoogle").getBoolean("success"));
	}

	@Test
	public void failureWithoutResolutionReportsError() throws Exception {
		// The resolution is null, so hasResolution is false and the failure is reported at once.
		// Code 4 maps through GooglePlayServicesUtil to "SIGN_IN_REQUIRED", as the message below
		// expects.
		GooglePlusManager.getInstance().onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
		JSONObject result = Sent("OnConnectGoogle");
		assertFalse(result.getBoolean("success"));
		assertEquals("Connect failed : SIGN_IN_REQUIRED", result.getString("message"));
	}

	@Test
	public void profileCarriesAccountDataOnlyWhileConnected() throws Exception {
		AndroidBrigde.GoogleGetProfile();
		assertFalse(Sent("OnGoogleUserInfo").getBoolean("isSuccess"));
		// When the profile cannot be read, the email field carries the error text instead of an
		// address.
		assertEquals("Can not get user profile", Sent("OnGoogleUserInfo").getString("email"));

		Account account = AddAccount();
		AccountManager accounts = AccountManager.get(act);
		// These user-data keys are the ones Person reads. "id" comes back to Unity as "profileId",
		// and "gender" is parsed from "1" to the int 1.
		accounts.setUserData(account, "displayName", "Player One");
		accounts.setUserData(account, "photoUrl", "http://localhost/p.png");
		accounts.setUserData(account, "id", "42");
		accounts.setUserData(account, "gender", "1");
		Login();
		AndroidBrigde.GoogleGetProfile();
		JSONObject info = Sent("OnGoogleUserInfo");
		assertTrue(info.getBoolean("isSuccess"));
		assertEquals("Player One", info.getString("displayName"));
		assertEquals("http://localhost/p.png", info.getString("photoUrl"));
		assertEquals("42", info.getString("profileId"));
		assertEquals("player@gmail.com", info.getString("email"));
		assertEquals(1, info.getInt("gender"));
	}

	@Test
	public void logoutDisconnects() {
		AddAccount();
		Login();
		AndroidBrigde.GoogleLogout();
		assertFalse(AndroidBrigde.IsGoogleLoggedIn());
	}
}
