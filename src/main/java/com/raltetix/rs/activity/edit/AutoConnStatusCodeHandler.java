package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnStatusCodeHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnStatusCodeHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Any message resets the screen to the idle state.
    this.activity.setAgentState(AutoConnActivity.NONE);
  }
}
