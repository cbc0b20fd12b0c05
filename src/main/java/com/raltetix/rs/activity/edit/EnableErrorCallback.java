/*
 * Listener that UserActionEnableThread gives to the activity's dispatcher when the unlock command
 * fails. It shows the network-failure toast for any message.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.util.AppUtil;

final class EnableErrorCallback implements MessageListener {
  final UserActionEnableThread thread;

  EnableErrorCallback(UserActionEnableThread thread) {
    this.thread = thread;
  }

  @Override
  public void onMessage(Message msg) {
    AppUtil.showToast(this.thread.activity.getString(R.string.err_failnetwork));
  }
}
