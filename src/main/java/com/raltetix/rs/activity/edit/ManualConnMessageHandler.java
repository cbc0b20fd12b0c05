/*
 * Handler that first calls sendProgressMessage(true) on ManualConnActivity and then shows msg.obj
 * as a toast; a non-String obj fails the cast.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.util.AppUtil;

final class ManualConnMessageHandler extends Handler {
	final ManualConnActivity activity;

	ManualConnMessageHandler (ManualConnActivity activity) {
		this.activity = activity;
	}

  public final void handleMessage(Message msg) {
	activity.sendProgressMessage(true);
    AppUtil.showToast((String)msg.obj);
  }
}
