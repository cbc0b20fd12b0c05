/*
 * Handler that keeps no reference to its activity argument and drops every message.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AutoConnEmptyHandler extends Handler {
  AutoConnEmptyHandler(AutoConnActivity activity) {
  }

  @Override
  public void handleMessage(Message msg) {
  }
}
