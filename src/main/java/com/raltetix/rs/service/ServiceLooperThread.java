package com.raltetix.rs.service;

import android.os.Looper;

final class ServiceLooperThread extends Thread {
    final SupportService service;

    ServiceLooperThread(SupportService supportService) {
        this.service = supportService;
    }

    /**
     * Gives this thread a looper; loop() blocks until that looper is quit.
     */
    public final void run() {
        Looper.prepare();
        Looper.loop();
    }
}
