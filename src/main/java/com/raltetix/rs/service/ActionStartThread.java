package com.raltetix.rs.service;

import android.os.Looper;

final class ActionStartThread extends Thread {
    final AgentService service;

    ActionStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then keeps this thread running until its looper quits.
        this.service.browserHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
