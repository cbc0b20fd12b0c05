package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;

/**
 * Keeps the renderer for a later start; with no renderer this does nothing.
 */
final class RemotePauseHandler implements MessageCallback {
    final DataChannel owner;

    RemotePauseHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        if (this.owner.frameRenderer != null) {
            this.owner.frameRenderer.pause();
        }
    }
}
