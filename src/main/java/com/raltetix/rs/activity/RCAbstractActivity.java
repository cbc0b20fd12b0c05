package com.raltetix.rs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.rs.util.Logger;

/**
 * Base of the app's screens: it keeps the log tag of the screen and the list of open screens
 * (AppConfig.activityList) that the close paths finish.
 */
public abstract class RCAbstractActivity extends Activity {
	public String logTag = "RCAbstractActivity";
	private final MessageDispatcher messageDispatcher = new MessageDispatcher();

	public final void setLogTag(String tag) {
		logTag = tag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate");
		AppConfig.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		AppConfig.activityList.remove(this);
		Logger.debug(logTag, "onDestroy");
		super.onDestroy();
	}

	/** Runs listeners on the main thread, such as the terms dialog of a connection request. */
	public final MessageDispatcher getMessageDispatcher() {
		return messageDispatcher;
	}

	/** Leaves the app for the home screen. */
	public void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
