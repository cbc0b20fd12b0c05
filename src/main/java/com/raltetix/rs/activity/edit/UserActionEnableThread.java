/*
 * Sends the unlock command over the bound data channel. On success it re-enables the screen,
 * clears the global lock flag, refreshes the icon, shows a toast and clears the application lock
 * state.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.Logger;

/**
 * Turns the screen lock protection off.
 */
final class UserActionEnableThread extends Thread {
  UserActionEnableThread(UserActionActivity activity) {
    this.activity = activity;
  }

  /**
   * The handler is built with the object, so it uses the looper of the constructing thread.
   */
  Handler handler = new EnableToastHandler(this);
  final UserActionActivity activity;

  @Override
  public void run() {
    boolean sent = ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 193);
    try {
      if (sent == false) {
        // A failed send is turned into AgentException code 20003, which the catch logs before
        // dispatching EnableErrorCallback.
        throw new AgentException(this.activity.logTag, 20003, null);
      }
      ServiceBindManager.getInstance(null).setScreenEnabled(true);
      AppConfig.screenLockEnabled = false;
      this.activity.lockIconHandler.sendEmptyMessage(1);
      this.handler.sendEmptyMessage(0);
      // The lock state is cleared last and only after the send succeeded, so a failure leaves it
      // as it was.
      ApplicationLock.clearState();
    } catch (AgentException e) {
      Logger.logError(this.activity.logTag, e);
      this.activity.getMessageDispatcher().dispatch(new EnableErrorCallback(this), 0);
    }
  }
}
