package com.raltetix.rs.service;

import android.os.Looper;

final class MainSettingStartThread extends Thread {
    final AgentService service;

    MainSettingStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() then keeps this thread alive until its looper is quit.
        this.service.mainSettingHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
