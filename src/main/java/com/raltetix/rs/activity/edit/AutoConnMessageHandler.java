/*
 * Re-enables the activity's input and then shows the message's obj as a toast.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.util.AppUtil;

final class AutoConnMessageHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnMessageHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    this.activity.setEnableState(true);
    // obj must be a String or null, because any other type throws ClassCastException here.
    AppUtil.showToast((String)msg.obj);
  }
}
