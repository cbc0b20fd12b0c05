package com.raltetix.rs.service;

import android.os.Looper;

final class DownloadStartThread extends Thread {
    final AgentService service;

    DownloadStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then keeps this thread alive until its looper is quit.
        this.service.downloadHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
