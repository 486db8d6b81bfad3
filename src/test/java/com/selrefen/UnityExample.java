/*
 * Runs the plug-in end to end as a script rather than as a check: it asserts nothing and only
 * prints. It prints the mail, SMS and dialer intents, then schedules and fires two notifications.
 * It then cancels one and then all of them, printing the count after each step, and finally drives
 * sign-in with a seeded account. ShadowLog.stream is set first because only lines logged while it
 * is set reach stdout, interleaved with the printed ones.
 */
package com.selrefen;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nplaystudio.nplaytwo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Plays Unity's part: starts the game's activity on Robolectric's Android and calls the plug-in as
 * Unity's C# does. Log lines, among them what Unity gets (tag "Unity"), go to stdout.
 * Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		MainActivity act = Robolectric.setupActivity(MainActivity.class);
		// Debug is on, so the plug-in's debug lines also reach stdout.
		AndroidBrigde.SetDebugLog(true);

		AndroidBrigde.SendMail(act, true, "friend@example.com", "Play with me", "Join my game!");
		System.out.println("Mail screen: " + shadowOf(act).getNextStartedActivity());
		AndroidBrigde.SendSms(act, false, "5550100", "Join my game!");
		System.out.println("SMS screen: " + shadowOf(act).getNextStartedActivity());
		AndroidBrigde.MakeCall(act, "5550100");
		System.out.println("Dialer: " + shadowOf(act).getNextStartedActivity());

		AndroidBrigde.PushNotification("Your energy is full", 60, 1);
		AndroidBrigde.PushNotification("A gift is waiting", 120, 2);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		// Fires every alarm and then drains the looper, as AndroidBrigdeTest.FireAll does, so that
		// both notifications are posted before counting.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE));
		System.out.println("Notifications posted: " + notifications.size());
		AndroidBrigde.CancelPushNotification(1);
		// By AndroidBrigdeTest's expectations, the three counts printed are 2, 1 and 0.
		System.out.println("After cancelling tag 1: " + notifications.size());
		AndroidBrigde.CancelAllPushNotification();
		System.out.println("After cancelling all: " + notifications.size());

		// Only displayName is set, so Person gives null for the other fields and 0 for gender. The
		// account exists before GoogleLogin, so the connect finds it.
		Account account = new Account("player@gmail.com", "com.google");
		shadowOf(AccountManager.get(act)).addAccount(account);
		AccountManager.get(act).setUserData(account, "displayName", "Player One");
		AndroidBrigde.GoogleInit();
		AndroidBrigde.GoogleLogin();
		// The connect outcome is posted to the main looper, so idling it is needed before the
		// first print can show true.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Logged in: " + AndroidBrigde.IsGoogleLoggedIn());
		// The profile reaches stdout only as the "Unity" log line.
		AndroidBrigde.GoogleGetProfile();
		AndroidBrigde.GoogleLogout();
		System.out.println("Logged in: " + AndroidBrigde.IsGoogleLoggedIn());
	}
}
