package com.raltetix.rs.service;

import android.os.Looper;

final class SettingsStartThread extends Thread {
    private final int what;
    final AgentService service;

    SettingsStartThread(AgentService service, int what) {
        this.service = service;
        this.what = what;
    }

    public final void run() {
        Looper.prepare();
        // The caller's code is forwarded unchanged as msg.what. loop() then holds the thread until
        // its looper is quit.
        this.service.settingsHandler.sendEmptyMessage(this.what);
        Looper.loop();
    }
}
