/*
 * Sets the activity's agent state to AutoConnActivity.NONE on any message, ignoring what and obj.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnResetStateHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnResetStateHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.setAgentState(AutoConnActivity.NONE);
  }
}
