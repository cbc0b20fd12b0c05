package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class CloseActivityHandler extends Handler {
    final AgentService service;

    CloseActivityHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "closeActivityHandler");
        // Without an activity context nothing happens, and any open chat stays open. An open chat
        // screen is finished before the close screen starts.
        if (AppUtil.activityContext != null) {
            if (ChatManager.chatActivity != null)
                ChatManager.chatActivity.finish();
            this.service.startActivity(new Intent(AppUtil.activityContext, CloseActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
