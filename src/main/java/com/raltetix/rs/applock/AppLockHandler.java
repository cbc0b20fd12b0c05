package com.raltetix.rs.applock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.Logger;

final class AppLockHandler extends Handler {

    /** The owner */
    final ApplicationLock owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    AppLockHandler(ApplicationLock owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("ApplicationLock", "appLockHandler");
        // AgentService is started with "applock:" plus the current package only while no lock is
        // active and AppConfig is not disabled. Otherwise the message is ignored.
        if (!ApplicationLock.lockActive && !AppConfig.isDisabled) {
            try {
                Intent agentIntent = new Intent(owner.context, AgentService.class);
                agentIntent.putExtra("type", "applock:" + ApplicationLock.currentPackage);
                agentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startService(agentIntent);
                ApplicationLock.sendLockMessage();
            } catch (Exception e) {
                // A failure here is logged and swallowed, so sendLockMessage is skipped as well.
                Logger.info("ApplicationLock", "AgentService catched");
            }
        }
    }
}

//=================================================EOF
