/*
 * Rebinds the remote service whenever any message arrives: it drops the shared bind manager,
 * builds a new one for the activity's static instance, registers the listener and requests a bind.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class AutoConnConnectHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnConnectHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    ServiceBindManager.clearInstance();
    this.activity.bindManager = ServiceBindManager.getInstance(AutoConnActivity.instance);
    this.activity.bindManager.setListener(AutoConnActivity.instance);
    this.activity.bindManager.requestBind();
    // The status thread starts a session only when isProcessReady allows it.
    new AutoConnStatusThread(this).start();
  }
}
