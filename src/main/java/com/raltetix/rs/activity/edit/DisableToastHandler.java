/*
 * Handler owned by UserActionDisableThread that shows the screenlock_protection text through
 * SupportSession after a successful lock, ignoring the message's contents.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.SupportSession;

final class DisableToastHandler extends Handler {
  DisableToastHandler(UserActionDisableThread thread) {
    this.thread = thread;
  }

  private final UserActionDisableThread thread;

  @Override
  public void handleMessage(Message msg) {
    SupportSession.showMessage(this.thread.activity.getResources().getString(R.string.screenlock_protection));
  }
}
