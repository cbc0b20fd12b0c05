/*
 * Finishes the activity whenever any message arrives; the message's contents are never read.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnFinishHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnFinishHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.finish();
  }
}
