/*
 * Handler with no behaviour: it stores nothing from its activity argument and drops every message.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnIdleHandler extends Handler {
  AutoConnIdleHandler(AutoConnActivity activity) {
  }

  @Override
  public void handleMessage(Message msg) {
  }
}
