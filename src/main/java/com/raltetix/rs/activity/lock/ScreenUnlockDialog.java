package com.raltetix.rs.activity.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.Logger;

/**
 * Turns the screen on and takes the keyguard away so the agent sees and works the phone. A
 * secure keyguard still asks the user for the credential. AgentService.screenUnlockShown stays raised
 * until this window is gone.
 */
public class ScreenUnlockDialog extends Activity {

	private static final String tag = "ScreenUnlockDialog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(tag, "onCreate");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * The keyguard is dismissed once this window has focus, so the window closes then.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AgentService.screenUnlockShown = false;
	}
}
