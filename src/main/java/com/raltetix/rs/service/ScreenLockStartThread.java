package com.raltetix.rs.service;

import android.os.Looper;

final class ScreenLockStartThread extends Thread {
    final AgentService service;

    ScreenLockStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then keeps the thread alive until its looper is quit.
        this.service.screenLockHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
