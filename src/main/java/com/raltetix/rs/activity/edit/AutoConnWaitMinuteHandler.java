/*
 * On any message, fetches the wait-minute text from AutoConnActivity, stores it in the activity's
 * waitText and logs the value under the activity's tag.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.util.Logger;

final class AutoConnWaitMinuteHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnWaitMinuteHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.waitText = AutoConnActivity.getWaitMinuteText();
    Logger.logDebug(this.activity.logTag, "waitMinute :  " + this.activity.waitText);
  }
}
