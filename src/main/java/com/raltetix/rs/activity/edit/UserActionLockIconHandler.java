/*
 * On any message, builds a new lock icon from the activity and sets it as the background of the
 * static lockIconView. The message's what is not read.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class UserActionLockIconHandler extends Handler {
  final UserActionActivity activity;

  UserActionLockIconHandler(UserActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    UserActionActivity.lockIconView.setBackgroundDrawable(this.activity.createLockIcon());
  }
}
