/*
 * Releases the activity's connection and then blocks the calling thread for 1.5 seconds; an
 * interrupt during the pause only prints a stack trace.
 */
package com.raltetix.rs.activity.edit;

final class AutoConnDelayRunnable implements Runnable {
  final AutoConnActivity activity;

  AutoConnDelayRunnable(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.releaseConnection();
      Thread.sleep(1500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
