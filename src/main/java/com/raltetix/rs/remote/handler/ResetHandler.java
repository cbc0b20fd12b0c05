package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Records TYPE_RC_START; the message itself is not read.
 */
final class ResetHandler implements MessageCallback {
    final DataChannel owner;

    ResetHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        OperationRecord.getInstance().recordOperation(OperationRecord.TYPE_RC_START);
    }
}
