package com.raltetix.rs.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.raltetix.rs.confirm.DialogHelper;
import com.raltetix.rs.util.Logger;

/**
 * Shows the user the consent dialog for the agent's current request over whatever is on screen,
 * the lock screen included. The screen is held on until the answer, when the dialog's listener
 * calls releaseLock.
 * <p>
 * Modes: 1 to 4 file transfer (as in DialogHelper.showFtpConfirm), 5 file delete, 6 reboot,
 * 7 session transfer, 8 application lock, 9 state dump, 10 screen capture.
 */
public class ApplicationLockActivity extends Activity {

	private static final String tag = "ApplicationLockActivity";

	/** Number of files the current file request covers; above 1 the "allow all" box shows. */
	public static int fileCount;

	private static int mode;

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Picks the dialog the next start of this activity shows.
	 */
	public static void setMode(int requestMode) {
		mode = requestMode;
	}

	/**
	 * Lets the screen turn off again. Does nothing when the lock is not held.
	 */
	public static void releaseLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		releaseLock();
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
		wakeLock.acquire();

		Logger.debug(tag, "mode : " + mode);
		switch (mode) {
		case 1:
		case 2:
		case 3:
		case 4:
			DialogHelper.showFtpConfirm(this, mode);
			break;
		case 5:
			DialogHelper.showFtpDeleteConfirm(this);
			break;
		case 6:
			DialogHelper.showRebootConfirm(this);
			break;
		case 7:
			DialogHelper.showSessionTransConfirm(this);
			break;
		case 8:
			DialogHelper.showAppLockConfirm(this);
			break;
		case 9:
			DialogHelper.showDumpStateConfirm(this);
			break;
		case 10:
			DialogHelper.showScreenCaptureConfirm(this);
			break;
		default:
			// No request to answer.
			releaseLock();
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseLock();
	}
}
