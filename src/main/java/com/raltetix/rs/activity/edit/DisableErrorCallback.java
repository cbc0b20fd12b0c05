/*
 * Listener that UserActionDisableThread gives to the activity's dispatcher when the lock command
 * fails. It shows the network-failure toast, whatever message it receives.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.util.AppUtil;

final class DisableErrorCallback implements MessageListener {
  final UserActionDisableThread thread;

  DisableErrorCallback(UserActionDisableThread thread) {
    this.thread = thread;
  }

  @Override
  public void onMessage(Message msg) {
    AppUtil.showToast(this.thread.activity.getString(R.string.err_failnetwork));
  }
}
