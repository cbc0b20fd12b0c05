package com.raltetix.rs.activity.edit;

import com.raltetix.rs.util.Logger;

final class AutoConnHelpRunnable implements Runnable {
  final AutoConnActivity activity;
  private final String phoneNumber;

  AutoConnHelpRunnable(AutoConnActivity activity, String phoneNumber) {
    this.phoneNumber = phoneNumber;
    this.activity = activity;
  }

  @Override
  public void run() {
    String result = this.activity.requestSupport(this.phoneNumber);
    Logger.logDebug(this.activity.logTag, new StringBuilder("help_inforetcode : ").append(result).toString());
    // Only "100" continues, and result must be non-null or equals throws. Anything else stops
    // connecting and drops pending wait-start messages.
    if (result.equals("100")) {
      this.activity.agentState = Integer.parseInt(result);
      this.activity.waitMinuteHandler.sendEmptyMessage(0);
      this.activity.waitStartHandler.sendEmptyMessage(0);
    } else {
      this.activity.setEnableState(true);
      this.activity.waitStartHandler.removeMessages(0);
    }
  }
}
