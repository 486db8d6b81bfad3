/*
 * Static entry points with no instance state. SendMail, SendSms and MakeCall each build an
 * implicit Intent and start it from the given Activity. If no app can handle it, they show a short
 * Toast instead of throwing. The other methods pass straight through to the GooglePlusManager
 * singleton, LocalNotification and Utilitites. GoogleInit must run before the other Google
 * methods, because the manager's client is only created there.
 */
package com.selrefen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AndroidBrigde {
	public static final String TAG = "Android Brigde";
	
	public static void SendMail(Activity act, boolean isUseIntentChooser,
			String to, String title, String body) {

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the handlers offered to apps that declare they handle
		// email messages.
		mailIntent.setType("message/rfc822");
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		mailIntent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			if (isUseIntentChooser) {
				act.startActivity(Intent.createChooser(mailIntent, "Choose Email Client : "));
			} else {
				act.startActivity(mailIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// The failure is only shown to the user; the method returns normally, so the caller
			// gets no signal.
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public static void SendSms(Activity act, boolean isUseIntentChooser,
			String to, String content) {

		// The number is appended unchanged, e.g. "12345" gives the URI "smsto:12345", which
		// ACTION_SENDTO resolves to messaging apps.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+to));
		// "sms_body" is the extra key messaging apps read for prefilled text; it is not an Intent
		// constant.
		smsIntent.putExtra("sms_body", content);
		try {
			if (isUseIntentChooser) {
				act.startActivity(Intent.createChooser(smsIntent, "Choose SMS Client : "));
			} else {
				act.startActivity(smsIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	public static void MakeCall(Activity act, String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
		// without the user.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		
		try {
			act.startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public static void SetDebugLog(boolean enable){
		Utilitites.SetDebug(enable);
	}
	
	
	public static void GoogleInit(){
		Utilitites.Log(TAG, "On Google Plus Init");
		GooglePlusManager.getInstance().Initialize();
	}
	
	public static void GoogleLogin(){
		Utilitites.Log(TAG, "On Google Plus Login");
		GooglePlusManager.getInstance().Connect();
	}
	
	public static void GoogleLogout(){
		Utilitites.Log(TAG, "On Google Plus Logout");
		GooglePlusManager.getInstance().Disconnect();
	}
	
	public static void GoogleGetProfile(){
		Utilitites.Log(TAG, "On Google Plus Get profile");
		GooglePlusManager.getInstance().GetUserProfile();
	}
	
	public static boolean IsGoogleLoggedIn(){
		Utilitites.Log(TAG, "On Google Plus Get Is Logged In");
		return GooglePlusManager.getInstance().IsConnected();
	}
	
	
	/**
	 * afterSecond is an offset from now. The tag becomes the notification id, which is what
	 * CancelPushNotification must be given.
	 */
	public static void PushNotification(String message, int afterSecond, int tag){
		LocalNotification.ShowLocalNotification(message, afterSecond, tag);
	}

	public static void CancelPushNotification(int tag){
		LocalNotification.CancelLocalNotification(tag);
	}
	
	public static void CancelAllPushNotification(){
		LocalNotification.CancelAllLocalNotification();
	}
}
