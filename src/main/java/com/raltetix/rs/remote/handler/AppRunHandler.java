package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Records operation code 2 against the service's current app info on every message.
 */
final class AppRunHandler implements MessageCallback {
    final RemoteService owner;

    AppRunHandler(RemoteService owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        OperationRecord.getInstance().recordOperationForApp(2, this.owner.foregroundPackage);
    }
}
