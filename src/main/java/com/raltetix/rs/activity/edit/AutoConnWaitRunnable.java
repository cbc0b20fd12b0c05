/*
 * Locks input, refreshes support status and stores the availability result in lastState. It asks
 * stateHandler to apply that result, then sends again and unlocks input after 1.5 seconds.
 */
package com.raltetix.rs.activity.edit;

/**
 * Refreshes the status and reads the agent state.
 */
final class AutoConnWaitRunnable implements Runnable {
  final AutoConnActivity activity;

  AutoConnWaitRunnable(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.setEnableState(false);
      this.activity.checkSupportStatus();
      this.activity.lastState = this.activity.checkAvailable();
      this.activity.stateHandler.sendEmptyMessage(0);
      Thread.sleep(1500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    System.out.println("Agent State : " + this.activity.lastState);
    // stateHandler reads lastState when it runs, so this second message applies whatever lastState
    // holds at that point.
    this.activity.stateHandler.sendEmptyMessage(0);
    this.activity.setEnableState(true);
  }
}
