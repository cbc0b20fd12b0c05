package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.FrameRenderer;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class FrameTimeHandler implements MessageCallback {
    final DataChannel owner;

    FrameTimeHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        // The arrival time is stored first, so it is set even if drawing throws.
        ServiceBindManager.getInstance(null).setLastTime(System.currentTimeMillis());
        if (this.owner.frameRenderer == null) {
            this.owner.frameRenderer = new FrameRenderer(DataChannel.context);
        }
        // msg.obj must be a byte array; each message sets and draws one frame.
        this.owner.frameRenderer.setFrame((byte[]) msg.obj);
        this.owner.frameRenderer.draw();
    }
}
