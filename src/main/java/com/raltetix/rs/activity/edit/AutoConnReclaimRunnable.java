/*
 * Background step that fetches the agent state, stores it on the activity and pauses 1.5 seconds.
 * It then reports back through waitStartHandler and re-enables input.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.activity.mcn.R;

final class AutoConnReclaimRunnable implements Runnable {
  final AutoConnActivity activity;

  AutoConnReclaimRunnable(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.agentState = AutoConnActivity.waitForAgent();
      System.out.println("Agent State : " + this.activity.agentState);
      Thread.sleep(1500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Both branches notify waitStartHandler and re-enable input. Only state 100 also resets the
    // retries and shows the reclaimed toast.
    if (this.activity.agentState == 100) {
      // State 100 re-enables input and clears retries before waitStartHandler runs. That handler
      // sees 100 and starts a fresh wait with its counters at zero.
      this.activity.setEnableState(true);
      this.activity.retryCount = 0;
      this.activity.showMessage(this.activity.getString(R.string.auto_btn_reclaimed_toast));
      this.activity.waitStartHandler.sendEmptyMessage(0);
    } else {
      this.activity.waitStartHandler.sendEmptyMessage(0);
      this.activity.setEnableState(true);
    }
  }
}
