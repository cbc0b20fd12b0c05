package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.mcn.R;

final class UserActionClickListener implements View.OnClickListener {
  final UserActionActivity activity;

  UserActionClickListener(UserActionActivity paramUserActionActivity) {
    this.activity = paramUserActionActivity;
  }

  /**
   * Views with any other id are ignored.
   */
  @Override
  public void onClick(View paramView) {
    if (paramView.getId() == R.id.close) {
      this.activity.closePage();
    } else if (paramView.getId() == R.id.phonerequest) {
      this.activity.requestPhoneCall();
    } else if (paramView.getId() == R.id.chatting) {
      this.activity.startChatting();
    } else if (paramView.getId() == R.id.useraction_screenlock) {
      // The screen-lock button toggles. When the lock is enabled it unlocks; otherwise it locks.
      if (AppConfig.screenLockEnabled) {
        this.activity.startScreenUnlock();
      } else {
        this.activity.startScreenLock();
      }
    }
  }
}
