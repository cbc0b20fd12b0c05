package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class AppLockHandler extends Handler {
    final AgentService service;

    AppLockHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "appLockHandler");
        // The mode is set before the activity is started, so it is already in place at launch. The
        // new-task flag allows starting outside an activity.
        ApplicationLockActivity.setMode(8);
        this.service.startActivity(new Intent(AppUtil.context, ApplicationLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
