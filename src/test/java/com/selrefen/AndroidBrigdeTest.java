/*
 * Robolectric tests of AndroidBrigde's mail, SMS, call and local-notification calls, run against a
 * created MainActivity. Each test reads what the bridge did through shadows: started intents from
 * the activity's shadow, scheduled alarms and posted notifications from the system services'
 * shadows, and toasts and log lines from their static shadows. A notification appears only after
 * FireAll delivers the scheduled alarms and drains the main looper. So tests check alarms first
 * and notifications after.
 */
package com.selrefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nplaystudio.nplaytwo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidBrigdeTest {
	private MainActivity act;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		// Going through onCreate also makes this activity UnityPlayer.currentActivity, which is
		// why the push calls below need no Context argument.
		act = Robolectric.setupActivity(MainActivity.class);
		alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Firing only queues the alarms' work; idling the main looper runs it, so notifications are
	 * posted before the caller checks them.
	 */
	private void FireAll() {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mailOpensComposeDirectlyOrThroughChooser() {
		AndroidBrigde.SendMail(act, false, "a@b.c", "Hi", "Body");
		// getNextStartedActivity takes the oldest started intent off the queue, so the call at 106
		// sees the chooser and not this intent again.
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

		AndroidBrigde.SendMail(act, true, "a@b.c", "Hi", "Body");
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// With the chooser flag set, the same send intent is wrapped in EXTRA_INTENT instead of
		// being started directly.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void smsOpensComposeForNumber() {
		AndroidBrigde.SendSms(act, false, "12345", "Hello");
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The number travels in the data URI and the text in the "sms_body" extra, not in
		// EXTRA_TEXT as mail does.
		assertEquals("smsto:12345", sms.getDataString());
		assertEquals("Hello", sms.getStringExtra("sms_body"));
	}

	@Test
	public void callOpensDialer() {
		AndroidBrigde.MakeCall(act, "12345");
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
	}

	@Test
	public void eachIntentToastsWhenNoAppHandlesIt() {
		// With activity checks on, Robolectric resolves no handler, so each start throws
		// ActivityNotFoundException; the test expects all three failures caught and shown as
		// toasts whose text begins "Error : ".
		shadowOf(act.getApplication()).checkActivities(true);
		AndroidBrigde.SendMail(act, true, "a@b.c", "Hi", "Body");
		AndroidBrigde.SendSms(act, false, "12345", "Hello");
		AndroidBrigde.MakeCall(act, "12345");
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
	}

	@Test
	public void debugLogShowsOnlyWhileEnabled() {
		AndroidBrigde.SetDebugLog(false);
		// This tag-1 alarm is never fired here, so the check covers only what scheduling logs.
		AndroidBrigde.PushNotification("quiet", 1, 1);
		assertTrue(ShadowLog.getLogsForTag("LocalNotification").isEmpty());

		// A push without a message logs a null message when it fires.
		AndroidBrigde.SetDebugLog(true);
		AndroidBrigde.PushNotification(null, 1, 2);
		// FireAll also fires the quiet tag-1 alarm, now with debug on, so the check looks for any
		// "null" line rather than counting lines.
		FireAll();
		// Switched back off so that tests running after this one do not log.
		AndroidBrigde.SetDebugLog(false);
		assertTrue(ShadowLog.getLogsForTag("LocalNotification").stream().anyMatch(log -> log.msg.equals("null")));
	}

	@Test
	public void pushPostsNotificationWhenAlarmFires() {
		long before = System.currentTimeMillis();
		AndroidBrigde.PushNotification("Come back", 60, 7);
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The delay is in seconds and is added to wall-clock time when the push is scheduled. For
		// example, with before = 1,000,000 ms and a delay of 60, the trigger must lie between
		// 1,060,000 and the current time plus 60,000.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		assertEquals(0, notifications.size());

		FireAll();
		// The notification id is the tag passed to PushNotification, here 7.
		Notification posted = notifications.getNotification(7);
		assertEquals("NPlayTwo", shadowOf(posted).getContentTitle().toString());
		assertEquals("Come back", shadowOf(posted).getContentText().toString());
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void twoTagsGiveTwoNotificationsWithTheirOwnMessages() {
		AndroidBrigde.PushNotification("a", 5, 1);
		AndroidBrigde.PushNotification("b", 60, 2);
		// Two alarms remain, so a push under a different tag does not replace the earlier one.
		assertEquals(2, alarms.getScheduledAlarms().size());
		FireAll();
		assertEquals("a", shadowOf(notifications.getNotification(1)).getContentText().toString());
		assertEquals("b", shadowOf(notifications.getNotification(2)).getContentText().toString());

		AndroidBrigde.PushNotification("c", 5, 1);
		FireAll();
		// After a second push under tag 1, id 1 must show "c", so the later message wins over the
		// earlier one.
		assertEquals("c", shadowOf(notifications.getNotification(1)).getContentText().toString());
	}

	@Test
	public void cancelRemovesOneThenAll() {
		// A delay of 0 makes the alarm due at once, so FireAll posts all three notifications.
		AndroidBrigde.PushNotification("a", 0, 1);
		AndroidBrigde.PushNotification("b", 0, 2);
		AndroidBrigde.PushNotification("c", 0, 3);
		FireAll();
		AndroidBrigde.CancelPushNotification(2);
		assertEquals(2, notifications.size());
		assertEquals(null, notifications.getNotification(2));
		AndroidBrigde.CancelAllPushNotification();
		assertEquals(0, notifications.size());
	}
}
