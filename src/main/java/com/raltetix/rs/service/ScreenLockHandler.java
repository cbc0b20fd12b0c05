package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class ScreenLockHandler extends Handler {
    final AgentService service;

    ScreenLockHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "screenLockHandler");
        // The flag is raised before the unlock dialog starts. The dialog is launched through
        // serviceInstance, not this handler's service.
        AgentService.screenUnlockShown = true;
        this.service.serviceInstance.startActivity(new Intent(AppUtil.activityContext, ScreenUnlockDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
