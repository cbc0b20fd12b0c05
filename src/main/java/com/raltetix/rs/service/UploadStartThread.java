package com.raltetix.rs.service;

import android.os.Looper;

final class UploadStartThread extends Thread {
    final AgentService service;

    UploadStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then holds this thread until its looper is quit.
        this.service.uploadHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
