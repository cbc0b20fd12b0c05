package com.raltetix.rs.service;

import android.os.Looper;

final class ChatStartThread extends Thread {
    final AgentService service;

    ChatStartThread(AgentService service) {
        this.service = service;
    }

    public final void run() {
        Looper.prepare();
        // Posted after prepare(). loop() keeps this thread alive until it is quit.
        this.service.chatHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
