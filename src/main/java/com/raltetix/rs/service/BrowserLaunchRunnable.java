package com.raltetix.rs.service;

import com.raltetix.rs.util.Logger;

final class BrowserLaunchRunnable implements Runnable {
    final AgentService service;

    BrowserLaunchRunnable(AgentService service) {
        this.service = service;
    }

    public final void run() {
        // Any exception from openBrowser is logged and swallowed, so a missing browser does not
        // propagate to the caller.
        try {
            this.service.openBrowser();
            return;
        } catch (Exception e) {
            Logger.error("AgentService", "Browser can not find");
        }
    }
}
