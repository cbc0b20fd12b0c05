package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class ChatActivityHandler extends Handler {
    final AgentService service;

    ChatActivityHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "chatActivityHandler");
        // Each message starts the chat screen in a new task, as a start outside an activity
        // needs.
        this.service.startActivity(new Intent(this.service, ChattingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
