/*
 * Schedules a delayed notification. ShowLocalNotification sets an RTC_WAKEUP alarm holding a
 * broadcast PendingIntent aimed at this class, and when the alarm fires, onReceive builds and
 * posts the notification. The tag serves as both the PendingIntent request code and, through the
 * "notification_id" extra, the notification id. Scheduling again with the same tag therefore
 * replaces the pending alarm and its message, and the cancel methods act on posted notifications
 * by that id. Tapping the notification opens MainActivity.
 */
package com.selrefen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nplaystudio.nplaytwo.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver{
	private static final String TAG = "LocalNotification";
	
	public static void ShowLocalNotification(String message, int afterSecond, int tag) {
		Utilitites.Log(TAG, "Starting to start local notification");
		PendingIntent sender = getPendingIntent(message, tag);

        Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		//Future trigger time
        calendar.add(Calendar.SECOND, afterSecond);
		//Get AlarmManager system service
		AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		// The trigger time is wall-clock now plus afterSecond, e.g. 60 gives now + 60000 ms. A
		// zero or negative offset puts the time in the past, so the alarm fires right away.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);		
		Utilitites.Log(TAG, "Alarm : " + am);
	}
	
	public static void CancelLocalNotification(int tag) {
		NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(tag);
	}

	public static void CancelAllLocalNotification() {
		NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	private static PendingIntent getPendingIntent(String message, int tag) {
    	// An explicit component, so the broadcast is delivered to onReceive of this receiver.
    	Intent intent = new Intent (UnityPlayer.currentActivity.getApplicationContext(),LocalNotification.class); 
    	intent.putExtra("notification_id", tag);
            
        // With a null message the extra is left out, and onReceive later reads null for it.
        if(message != null)
        	intent.putExtra("message", message);
                
        // Using the tag as request code keeps alarms with different tags separate.
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing one with the same tag.
        PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Utilitites.Log(TAG, "Sender :" + sender.toString());

        return sender;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Utilitites.Log(TAG, "On receive notification");
    	// A missing extra falls back to id 0.
    	int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        
        Utilitites.Log(TAG, "" + notificationId);
        Utilitites.Log(TAG, message);
        
        Intent i = new Intent(context, MainActivity.class);
        // Reuse a running MainActivity instead of stacking a new one on top
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every notification uses request code 0 with the same extra-less intent, so they all
        // share one content PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon resource is looked up by the name "app_icon" and decoded into a bitmap for the
        // large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Utilitites.getDrawable(context, "app_icon"));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        // setAutoCancel removes the notification when tapped. DEFAULT_ALL applies default sound,
        // vibration and lights, and the default notification sound is also set explicitly.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
        .setContentTitle(Utilitites.getStringValue(context, "app_name"))
        .setContentText(message)
        .setSmallIcon(Utilitites.getDrawable(context, "app_icon"))
        .setLargeIcon(icon)
        .setTicker(message)
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_ALL)
        .setSound(soundUri)
        .setContentIntent(contentIntent);
        
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the tag means a later notification with the same tag replaces this one,
        // and CancelLocalNotification(tag) removes it.
        nm.notify(notificationId, mBuilder.build());
	}
}
