package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class UserActionHandler extends Handler {
    final AgentService service;

    UserActionHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "userActionHandler");
        // Each message starts the screen again in a new task. FLAG_ACTIVITY_NEW_TASK is required
        // outside an activity.
        this.service.startActivity(new Intent(AppUtil.activityContext, UserActionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
