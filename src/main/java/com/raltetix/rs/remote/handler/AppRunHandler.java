package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Records TYPE_APP_RUN for the service's foreground package on every message.
 */
final class AppRunHandler implements MessageCallback {
    final DataChannel owner;

    AppRunHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        OperationRecord.getInstance().recordOperationForApp(OperationRecord.TYPE_APP_RUN, this.owner.foregroundPackage);
    }
}
