package com.raltetix.rs.service;

final class UserActionStartThread extends Thread {
    final AgentService service;

    UserActionStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        // No looper is prepared, so the thread ends right after posting.
        this.service.userActionHandler.sendEmptyMessage(0);
    }
}
