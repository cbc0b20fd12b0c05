package com.raltetix.rs.service;

import android.os.Looper;

final class CameraStartThread extends Thread {
    final AgentService service;

    CameraStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then keeps this thread running until its looper quits.
        this.service.cameraHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
