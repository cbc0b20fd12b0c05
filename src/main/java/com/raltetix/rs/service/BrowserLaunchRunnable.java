package com.raltetix.rs.service;

import com.raltetix.rs.util.Logger;

final class BrowserLaunchRunnable implements Runnable {
    final AgentService service;

    BrowserLaunchRunnable(AgentService paramAgentService) {
        this.service = paramAgentService;
    }

    public final void run() {
        // Any exception from openBrowser is logged and swallowed, so a missing browser does not
        // propagate to the caller.
        try {
            this.service.openBrowser();
            return;
        } catch (Exception localException) {
            Logger.error("AgentService", "Browser can not find");
        }
    }
}
