/*
 * Sends the lock command over the bound data channel. On success it records the locked state,
 * refreshes the icon and shows a toast; on failure it logs and dispatches the network-error
 * callback.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.Logger;

/**
 * Turns the screen lock protection on.
 */
final class UserActionDisableThread extends Thread {
  UserActionDisableThread(UserActionActivity activity) {
    this.activity = activity;
  }

  /**
   * A no-argument Handler binds to the looper of the thread that builds this object, not to the
   * new thread.
   */
  Handler handler = new DisableToastHandler(this);
  final UserActionActivity activity;

  @Override
  public void run() {
    boolean sent = ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 191);
    try {
      if (sent == false) {
        // A false send becomes an AgentException with code 20003, so every failure goes through
        // the same catch path.
        throw new AgentException(this.activity.logTag, 20003, null);
      }
      ServiceBindManager.getInstance(null).setScreenEnabled(false);
      // The global flag changes only after the command was sent and the screen was disabled.
      AppConfig.screenLockEnabled = true;
      this.activity.lockIconHandler.sendEmptyMessage(0);
      this.handler.sendEmptyMessage(0);
    } catch (AgentException e) {
      Logger.logError(this.activity.logTag, e);
      this.activity.getMessageDispatcher().dispatch(new DisableErrorCallback(this), 0);
    }
  }
}
