package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Records TYPE_SYSINFO_SEND only; the renderer is not restarted here.
 */
final class SysInfoHandler implements MessageCallback {
    final DataChannel owner;

    SysInfoHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        OperationRecord.getInstance().recordOperation(OperationRecord.TYPE_SYSINFO_SEND);
    }
}
