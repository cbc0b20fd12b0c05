package com.raltetix.rs.applock;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class AppLockThread extends Thread {

    /** The owner */
    final ApplicationLock owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    AppLockThread(ApplicationLock owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Polls every 200 ms until a lock becomes active or the session disconnects. Both flags
        // are rechecked only between iterations.
        while (!ApplicationLock.lockActive && ServiceBindManager.sessionConnected) {
            try {
                sleep(200);
                owner.checkForegroundApp();
                ApplicationLock.checkPeriodicTask();
                ApplicationLock.tickCount++;
            } catch (Exception e) {
                // Any exception, including an interrupt during sleep, is printed and the loop
                // carries on.
                e.printStackTrace();
            }
        }
    }
}

//=================================================EOF
