package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the activity on any message, whatever its code.
 */
final class AutoConnFinishHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnFinishHandler(AutoConnActivity paramAutoConnActivity) {
    this.activity = paramAutoConnActivity;
  }

  @Override
  public void handleMessage(Message paramMessage) {
    this.activity.finish();
  }
}
