/*
 * Shows the activity's managed dialog with id 0 whenever any message arrives, whatever its what or
 * obj.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnDialogHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnDialogHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.showDialog(0);
  }
}
