package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class UserActionHandler extends Handler {

  UserActionHandler() {
  }

  @Override
  public void handleMessage(Message msg) {
    // Any message refreshes the lock button, whatever its what code.
    UserActionActivity.updateLockButton();
  }
}
