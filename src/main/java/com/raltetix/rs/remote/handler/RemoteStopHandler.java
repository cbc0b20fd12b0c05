package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Pauses and releases before dropping the reference, so the next start or frame builds a new
 * renderer. TYPE_PAINT_END is recorded even with no renderer.
 */
final class RemoteStopHandler implements MessageCallback {
    final DataChannel owner;

    RemoteStopHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        if (this.owner.frameRenderer != null) {
            this.owner.frameRenderer.pause();
            this.owner.frameRenderer.release();
            this.owner.frameRenderer = null;
        }
        OperationRecord.getInstance().recordOperation(OperationRecord.TYPE_PAINT_END);
    }
}
