/*
 * Handler that logs and then reloads the support session's name from the common_support string
 * resource each time it receives a message.
 */
package com.raltetix.rs.receiver;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class LocaleHandler extends Handler {

	final SystemEventReceiver receiver;

	LocaleHandler(SystemEventReceiver systemEventReceiver){
		receiver = systemEventReceiver;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Logger.info("SystemEventReceiver", "localeHandler");
		SupportSession.setName(AppUtil.getString(R.string.common_support));
	};
}
