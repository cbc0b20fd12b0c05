package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnDialogHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnDialogHandler(AutoConnActivity paramAutoConnActivity) {
    this.activity = paramAutoConnActivity;
  }

  @Override
  public void handleMessage(Message paramMessage) {
    // Dialog id 0 is passed to onCreateDialog on first show.
    this.activity.showDialog(0);
  }
}
