/*
 * Holds one GoogleApiClient for Plus sign-in and reports every outcome to Unity as a JSON string
 * sent to one fixed receiver object. There are separate method names for init, connect results and
 * profile data. Initialize builds the client on UnityPlayer.currentActivity and must run before
 * Connect, Disconnect, IsConnected or GetUserProfile. Connect results arrive later through the
 * listener callbacks. A failure with a resolution starts a resolution screen, whose activity
 * result has to be passed to HandleResult to retry. onConnectionFailed and HandleResult share
 * mIsResolvingError so that only one resolution runs at a time.
 */
package com.selrefen;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks{
	public static final String   TAG = "Google Plus Manager";
	/**
	 * Created on the first getInstance call and kept for the process, so every caller shares one
	 * client.
	 */
	private static GooglePlusManager mInstance = null;
	private GoogleApiClient      mGoogleApiClient;

	private static final String CALLBACK_INIT = "OnGoogleInit";
    private static final String CALLBACK_CONNECTED = "OnConnectGoogle";
    private static final String CALLBACK_GET_USER_INFO = "OnGoogleUserInfo";

    private static final int RC_SIGN_IN = 9001;
	/**
	 * This request code is passed to startResolutionForResult and is the only one HandleResult
	 * acts on.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001; 
	
	/**
	 * True while a resolution screen is expected to be open. It is set in onConnectionFailed and
	 * cleared in HandleResult or when the resolution cannot be started.
	 */
	boolean mIsResolvingError;
	
	public static GooglePlusManager getInstance() {
		if(mInstance == null)
			mInstance = new GooglePlusManager();
		
		return mInstance;
	}

    public void Initialize() {
    	// Only builds the client and does not connect it. Calling Initialize again replaces the
    	// client with a new one.
    	mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
        .addApi(Plus.API)
        .addScope(new Scope("profile"))
        .addScope(new Scope(Scopes.EMAIL))
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    	
    	JSONObject json = new JSONObject();
		try {
			json.put("success", true);
			json.put("message", "Init successful");
			// Success is reported as soon as build returns, before any connection attempt.
			UnityPlayer.UnitySendMessage("_NativeUtilities.NativeMessenger.AndroidNativeMessenger", CALLBACK_INIT, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}        
    }
    
    public void Connect() {
        // The result of connect() arrives asynchronously through onConnected or
        // onConnectionFailed. The already-connected case replies at once on the same callback
        // name.
        if (!mGoogleApiClient.isConnected()) {
            Log("Connecting");
            mGoogleApiClient.connect();
        } else {
        	SendResult(true, "Already Connected");
        }
    }
    
    public void Disconnect() {
    	if (mGoogleApiClient.isConnected()) {
            // Clearing the default account before disconnecting keeps the next connect from
            // silently reusing the same account. No message is sent to Unity for a disconnect.
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }
    
    public boolean IsConnected(){
    	return mGoogleApiClient.isConnected();
    }
	
    public void GetUserProfile(){
    	try {
    		if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
    	    	Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
    	    	
    	    	SendUserInfo(
    	    			true,
    					currentPerson.getDisplayName(), 
    					currentPerson.getImage().getUrl(), 
    					currentPerson.getId(), 
    					Plus.AccountApi.getAccountName(mGoogleApiClient),
    					currentPerson.getGender()
    					);
            }else{
            	// On failure the error text travels in the email slot and gender is -1, so the
            	// receiver must check isSuccess first.
            	SendUserInfo(false, "", "", "", "Can not get user profile", -1);
            }
        }catch (Exception e) {
        	e.printStackTrace();
        	SendUserInfo(false, "", "", "", e.getMessage(), -1);
    	}
    }
    
    private void SendUserInfo(Boolean isSuccess, String displayName, String photoUrl,
			String profileID, String email, int gender) {
    	JSONObject json = new JSONObject();
		try {
			// This key is "isSuccess", while SendResult uses "success"; the Unity parser must
			// match each.
			json.put("isSuccess", isSuccess);
			json.put("displayName", displayName);
			json.put("photoUrl", photoUrl);
			json.put("profileId", profileID);
			json.put("email", email);
			json.put("gender", gender);
			
			Log("Send user info to Unity :" + json.toString());
			
			UnityPlayer.UnitySendMessage("_NativeUtilities.NativeMessenger.AndroidNativeMessenger", CALLBACK_GET_USER_INFO, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Connect successes and failures alike go out under CALLBACK_CONNECTED, distinguished only by
     * the success flag.
     */
    private void SendResult(boolean isSuccess, String message){
    	JSONObject json = new JSONObject();
		try {
			json.put("success", isSuccess);
			json.put("message", message);
			UnityPlayer.UnitySendMessage("_NativeUtilities.NativeMessenger.AndroidNativeMessenger", CALLBACK_CONNECTED, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * Only the code passed to startResolutionForResult is handled. The resolving flag is cleared
     * whatever the result. A cancelled screen goes to Unity as a failure; otherwise a connect is
     * started unless one is already in progress.
     */
    public void HandleResult(int requestCode, int resultCode) {
    	if (requestCode == REQUEST_RESOLVE_ERROR){
            if (resultCode != Activity.RESULT_OK) {
    			mIsResolvingError = false;
    			ShowErrorDialog("Sign in canceled");
    			return;
            }
    		mIsResolvingError = false; 
    		if (!mGoogleApiClient.isConnecting()) {
			    mGoogleApiClient.connect();
			}
    	}
    }
    
    @Override
	public void onConnected(Bundle bundle) {
		Log("On Connect success");
		SendResult(true, "Connect Success");
	}
    
    @Override
	public void onConnectionSuspended(int i) {
		// Reconnects whatever the suspension cause; onConnected then reports success again.
		mGoogleApiClient.connect();
	}
    
    @Override
	public void onConnectionFailed(ConnectionResult result) {
    	Log("On Connect failed");
        // While a resolution screen is pending, further failures are dropped, so the user never
        // gets two resolution screens.
        if (mIsResolvingError) {
        	Log("Connect Is ResolvingError!");
            return;
        }else if (result.hasResolution()) {
            try {
            	Log("Try resolving error");
                // Set before launching, so a failure callback arriving before HandleResult is
                // ignored.
                mIsResolvingError = true;
                result.startResolutionForResult(UnityPlayer.currentActivity, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the flag is cleared and a new connect
                // is started. That connect can fail again and come back here.
                mIsResolvingError = false;
                mGoogleApiClient.connect();
                ShowErrorDialog(GooglePlayServicesUtil.getErrorString(result.getErrorCode()));
            }
        }else{
            mIsResolvingError = false;
            ShowErrorDialog(GooglePlayServicesUtil.getErrorString(result.getErrorCode()));
        }
	}
    
    /**
     * No dialog is shown; the message goes to Unity as a connect failure, e.g. "Sign in canceled"
     * becomes "Connect failed : Sign in canceled".
     */
    private void ShowErrorDialog(String message) {
    	Log("Send error" + message);
    	SendResult(false, "Connect failed : " + message);
    }
    
    private void Log(String message){
		Utilitites.Log(TAG, message);
	}
}
