/*
 * Uses one message to set the connect button and the progress indicator to opposite states.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnEnableHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnEnableHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // A what of 1 enables the button and hides progress. Any other value, for example 0, disables
    // it and shows progress.
    boolean enabled = msg.what == 1;
    this.activity.connectButton.setEnabled(enabled);
    this.activity.setProgressVisible(!enabled);
  }
}
