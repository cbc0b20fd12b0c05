package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Collapses the status bar if allowed, then reuses or creates the one shared chat window and asks
 * it to add the agent's line that the message carries.
 */
final class ChatMessageHandler implements MessageCallback {
    final DataChannel owner;

    ChatMessageHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        Logger.log("DataChannel", "addChatMessageHandler");
        // Without the status-bar permission the collapse is skipped, but the chat still updates.
        if (AppUtil.hasPermission("android.permission.EXPAND_STATUS_BAR", DataChannel.context)) {
            AppUtil.collapseStatusBar();
        }
        if (ChatManager.chattingActivity == null) {
            ChatManager.chattingActivity = new ChattingActivity(DataChannel.context);
        }
        ChatManager.chattingActivity.requestUpdate((String) msg.obj);
    }
}
