package com.raltetix.rs.service;

final class BrowserStartThread extends Thread {
    final AgentService service;

    BrowserStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        // Runs postBrowserTask on a fresh thread, then exits. No looper is prepared.
        this.service.postBrowserTask();
    }
}
