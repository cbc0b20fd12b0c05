package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the progress layout on any message. Pairs with AutoConnHideHandler.
 */
final class AutoConnShowHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnShowHandler(AutoConnActivity paramAutoConnActivity) {
    this.activity = paramAutoConnActivity;
  }

  @Override
  public void handleMessage(Message paramMessage) {
    this.activity.progressBar.setVisibility(View.VISIBLE);
  }
}
