package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnStateHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnStateHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Applies the last stored agent state, so lastState must be set before sending.
    this.activity.setAgentState(this.activity.lastState);
  }
}
