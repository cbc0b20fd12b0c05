package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class SettingsLauncherHandler extends Handler {
    final AgentService service;

    SettingsLauncherHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "settingActivityHandler");
        // Loading-view builds open a custom settings action, others the platform one. The new-task
        // flag is needed to start an activity outside an activity.
        if (AppUtil.isLoadingViewRequired())
            this.service.startActivity(new Intent("com.prylos.ybox.apps.common.settings.SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else
            this.service.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
