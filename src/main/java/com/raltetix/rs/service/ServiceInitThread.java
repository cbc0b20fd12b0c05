package com.raltetix.rs.service;

final class ServiceInitThread extends Thread {
    final AgentService service;

    ServiceInitThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        // Runs postBrowserTask on a fresh thread, then exits. No looper is prepared.
        this.service.postBrowserTask();
    }
}
