package com.raltetix.rs.remote.handler;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class StatusPollTask implements Runnable {
    final DataChannel owner;

    StatusPollTask(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The flag is checked only after a full round, so one more round runs after the engine
        // stops during the sleep.
        while (ServiceBindManager.engineRunning) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.owner.checkClipboard();
            this.owner.checkForegroundApp();
            this.owner.checkNetwork();
            this.owner.checkSendFailures();
            this.owner.checkSession();
        }
    }
}
