/*
 * Hides the activity's progress bar on any message. View.GONE also frees the bar's layout space,
 * unlike View.INVISIBLE.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoConnHideHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnHideHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.progressBar.setVisibility(View.GONE);
  }
}
