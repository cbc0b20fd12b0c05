/*
 * On any message, re-enables the activity's input and shows the web_error resource string as a
 * toast. The message's what and obj are never read, so every sender gets the same result.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;

/**
 * Show message about web error.
 */
final class AutoConnWebErrorHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnWebErrorHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.setEnableState(true);
    AppUtil.showToast(this.activity.getResources().getString(R.string.web_error));
  }
}
