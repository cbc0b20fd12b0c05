package com.raltetix.rs.service;

import android.os.Looper;

final class MessageStartThread extends Thread {
    final AgentService service;

    MessageStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then holds this thread until its looper is quit.
        this.service.lockHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
