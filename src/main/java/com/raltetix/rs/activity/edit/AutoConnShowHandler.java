/*
 * Makes the activity's progress bar visible on any message. AutoConnHideHandler reverses this with
 * View.GONE.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoConnShowHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnShowHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.progressBar.setVisibility(View.VISIBLE);
  }
}
