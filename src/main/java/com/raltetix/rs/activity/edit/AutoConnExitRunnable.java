/*
 * Shuts the process down: locks input, releases the connection, waits half a second, unlocks
 * input, clears all notifications and calls System.exit.
 */
package com.raltetix.rs.activity.edit;

import android.app.NotificationManager;
import android.content.Context;

final class AutoConnExitRunnable implements Runnable {
  final AutoConnActivity activity;

  AutoConnExitRunnable(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.setEnableState(false);
      this.activity.releaseConnection();
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Still runs after an interrupt, because the catch only logs.
    this.activity.setEnableState(true);
    ((NotificationManager)this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    System.exit(0);
  }
}
