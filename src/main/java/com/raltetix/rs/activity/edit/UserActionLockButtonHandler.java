/*
 * Refreshes the lock button through UserActionActivity's static updateLockButton on any message,
 * and holds no activity reference.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class UserActionLockButtonHandler extends Handler {

  UserActionLockButtonHandler() {
  }

  @Override
  public void handleMessage(Message msg) {
    UserActionActivity.updateLockButton();
  }
}
