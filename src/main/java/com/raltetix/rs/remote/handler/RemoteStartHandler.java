package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.FrameRenderer;
import com.raltetix.rs.applock.OperationRecord;

/**
 * Reuses the renderer if present, otherwise creates one. Prepare is called before start on every
 * message, then TYPE_PAINT_START is recorded.
 */
final class RemoteStartHandler implements MessageCallback {
    final DataChannel owner;

    RemoteStartHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        if (this.owner.frameRenderer == null) {
            this.owner.frameRenderer = new FrameRenderer(DataChannel.context);
        }
        this.owner.frameRenderer.prepare();
        this.owner.frameRenderer.start();
        OperationRecord.getInstance().recordOperation(OperationRecord.TYPE_PAINT_START);
    }
}
