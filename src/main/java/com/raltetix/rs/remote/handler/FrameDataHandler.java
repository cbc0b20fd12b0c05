package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.FrameRenderer;

/**
 * msg.obj must be a byte array. A frame that arrives before start creates the renderer on demand.
 */
final class FrameDataHandler implements MessageCallback {
    final DataChannel owner;

    FrameDataHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        if (this.owner.frameRenderer == null) {
            this.owner.frameRenderer = new FrameRenderer(DataChannel.context);
        }
        this.owner.frameRenderer.updateFrame((byte[]) msg.obj);
    }
}
