package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.util.AppUtil;

/**
 * Shows a fixed English notice and ignores the message contents.
 */
final class PageMissingHandler implements MessageCallback {
    final DataChannel owner;

    PageMissingHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        AppUtil.showMessage("The page doesn't exist.");
    }
}
