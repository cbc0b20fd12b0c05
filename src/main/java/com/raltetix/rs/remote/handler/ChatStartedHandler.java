package com.raltetix.rs.remote.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltetix.rs.activity.edit.UserActionActivity;

/**
 * Any message on this looper only sets the chat-started flag; nothing here clears it.
 */
final class ChatStartedHandler extends Handler {
    final DataChannel owner;

    ChatStartedHandler(DataChannel owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        UserActionActivity.chatStarted = true;
    }
}
