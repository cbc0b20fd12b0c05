/*
 * Handler owned by UserActionEnableThread that shows the common_support text through
 * SupportSession after a successful unlock, whatever the message holds.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.SupportSession;

final class EnableToastHandler extends Handler {
  EnableToastHandler(UserActionEnableThread thread) {
    this.thread = thread;
  }

  private final UserActionEnableThread thread;

  @Override
  public void handleMessage(Message msg) {
    SupportSession.showMessage(this.thread.activity.getResources().getString(R.string.common_support));
  }
}
