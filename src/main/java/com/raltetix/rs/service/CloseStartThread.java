package com.raltetix.rs.service;

import android.os.Looper;

final class CloseStartThread extends Thread {
    final AgentService service;

    CloseStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then holds this thread until it is quit.
        this.service.closeHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
