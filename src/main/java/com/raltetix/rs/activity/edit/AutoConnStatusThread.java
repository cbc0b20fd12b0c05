package com.raltetix.rs.activity.edit;

final class AutoConnStatusThread extends Thread {
  final AutoConnConnectHandler handler;

  AutoConnStatusThread(AutoConnConnectHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    // The session starts and the state message is sent only when isProcessReady allows it.
    // Otherwise nothing is sent.
    if (this.handler.activity.isProcessReady()) {
      this.handler.activity.startSession();
      this.handler.activity.stateHandler.sendEmptyMessage(0);
    }
  }
}
