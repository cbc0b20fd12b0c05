package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnStatusCodeHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnStatusCodeHandler(AutoConnActivity paramAutoConnActivity) {
    this.activity = paramAutoConnActivity;
  }

  @Override
  public void handleMessage(Message paramMessage) {
    // Any message resets the screen to the idle state.
    this.activity.setAgentState(AutoConnActivity.NONE);
  }
}
