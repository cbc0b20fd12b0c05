package com.raltetix.rs.activity.edit;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.Logger;

final class AutoConnPollRunnable implements Runnable {
  int connectCode;
  final AutoConnActivity activity;

  AutoConnPollRunnable(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Each pass polls once and adds 2 to match the 2 s sleep.
    if (this.activity.elapsedSeconds < this.activity.maxWaitTime) {
      try {
        this.connectCode = this.activity.getHelpConnectCode();
        this.activity.elapsedSeconds += 2;
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Code 100 zeroes the counter, allows one connection with the new code and hands off to
      // retryHandler, which connects with it.
      // Otherwise polling repeats only while the state is still STATE_CONNECT_WAIT.
      if (this.connectCode == 100) {
        Logger.logDebug(this.activity.logTag, "processhelp_getConnectCode");
        this.activity.elapsedSeconds = 0;
        this.activity.requestAllowed = true;
        this.activity.retryHandler.sendEmptyMessage(0);
      } else if (this.activity.agentState == AutoConnActivity.STATE_CONNECT_WAIT) {
        this.activity.pollAgent();
      }
    } else if (this.activity.elapsedSeconds >= this.activity.maxWaitTime) {
      AutoConnActivity.cancelRemote();
      this.activity.waitStartHandler.removeMessages(0);
      this.activity.showMessage(this.activity.getString(R.string.maxWaitTimeOutMessage));
      this.activity.setEnableState(true);
      this.activity.elapsedSeconds = 0;
    }
  }
}
