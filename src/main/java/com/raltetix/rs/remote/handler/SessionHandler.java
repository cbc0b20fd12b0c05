package com.raltetix.rs.remote.handler;

import com.raltetix.rs.engine.handler.RemoteDataEntry;
import com.raltetix.rs.util.Logger;

/**
 * Takes the agent's messages from the queue in sequence and hands each to the service until
 * stopped.
 */
public final class SessionHandler implements Runnable {
    final DataChannel owner;
    private volatile boolean running = true;

    SessionHandler(DataChannel owner) {
        this.owner = owner;
    }

    public final void stop() {
        running = false;
        owner.signal();
    }

    @Override
    public final void run() {
        while (running) {
            try {
                RemoteDataEntry entry = owner.takeNext();
                if (entry != null && running) {
                    owner.handleEntry(entry);
                }
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                // A message that fails is dropped and the next one is read.
                Logger.logError("DataChannel", e);
            }
        }
    }
}
