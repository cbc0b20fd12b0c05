package com.raltetix.rs.activity.edit;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.callback.InitCallback;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.Logger;

/**
 * Shown when a support session has ended. End leads to the survey, reconnect starts the session
 * again from AutoConnActivity. Without a choice the screen closes after CLOSE_DELAY.
 */
public class CloseActivity extends RCAbstractActivity {
	private static final long CLOSE_DELAY = 60000;

	boolean reconnectRequested = false;
	private InitCallback initCallback = new CloseCallback(this);

	Handler timerHandler = new CloseTimerHandler(this);
	Handler finishHandler = new CloseFinishHandler(this);
	Handler exitHandler = new CloseExitHandler(this);
	Handler reconnectHandler = new CloseReconnectHandler(this);
	Handler sessionHandler = new CloseSessionHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("CloseActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close);

		View.OnClickListener listener = new CloseButtonListener(this);
		findViewById(R.id.end).setOnClickListener(listener);
		findViewById(R.id.reconnect).setOnClickListener(listener);

		timerHandler.sendEmptyMessageDelayed(0, CLOSE_DELAY);
	}

	// reconnect button
	final void requestReconnect() {
		Logger.info(logTag, "requestReconnect");
		reconnectRequested = true;
		timerHandler.removeMessages(0);
		findViewById(R.id.reconnect).setEnabled(false);
		sessionHandler.sendEmptyMessage(0);
	}

	// nothing was chosen in time
	final void onCloseTimeout() {
		Logger.info(logTag, "onCloseTimeout");
		finishHandler.sendEmptyMessage(0);
	}

	final void closeScreen() {
		finish();
	}

	// the old session is checked before a new one starts: 0 when nothing of it is left
	final void checkSession() {
		initCallback.onStarted();
		initCallback.onResult(ServiceBindManager.isDisconnected() ? 0 : 1);
	}

	final void startReconnect() {
		reconnectHandler.sendEmptyMessage(0);
	}

	final void openReconnect() {
		Logger.info(logTag, "openReconnect");
		Intent i = new Intent(this, AutoConnActivity.class);
		// onNewIntent reads REBOOT, a new AutoConnActivity the type
		i.putExtra("REBOOT", true);
		i.putExtra("type", "reboot");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	final void exitApp() {
		exitHandler.sendEmptyMessage(0);
	}

	final void exitProcess() {
		Logger.info(logTag, "exitProcess");
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		System.exit(0);
	}
}
