package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.util.AppUtil;

/**
 * Shows the service's status text as it stands when the message is handled.
 */
final class StatusMessageHandler implements MessageCallback {
    final DataChannel owner;

    StatusMessageHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        AppUtil.showMessage(this.owner.statusMessage);
    }
}
