/*
 * Stops the bound service on its own thread. It calls getInstance(null) and ignores the result,
 * then calls the static stopService.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.engine.bind.ServiceBindManager;

/**
 * Stops the bound service.
 */
final class UserActionStopThread extends Thread {
  UserActionStopThread(UserActionActivity activity) {
    this.activity = activity;
  }

  final UserActionActivity activity;

  @Override
  public void run() {
    ServiceBindManager.getInstance(null);
    ServiceBindManager.stopService();
  }
}
