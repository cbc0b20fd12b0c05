/*
 * Sends clicks from the action screen to the activity's close, phone call, chat or screen lock
 * action, chosen by the clicked view's id.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.mcn.R;

final class UserActionClickListener implements View.OnClickListener {
  final UserActionActivity activity;

  UserActionClickListener(UserActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.close) {
      this.activity.closePage();
    } else if (v.getId() == R.id.phonerequest) {
      this.activity.requestPhoneCall();
    } else if (v.getId() == R.id.chatting) {
      this.activity.startChatting();
    } else if (v.getId() == R.id.useraction_screenlock) {
      // This branch toggles on the global flag: true leads to unlocking and false to locking. Ids
      // that match no branch are ignored.
      if (AppConfig.screenLockEnabled) {
        this.activity.startScreenUnlock();
      } else {
        this.activity.startScreenLock();
      }
    }
  }
}
