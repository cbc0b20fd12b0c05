/*
 * Runs 1200 ms after Yes on the screen capture prompt. It replies 235/1 and then 231/207, and
 * throws if the binding or dataChannel is null.
 */
package com.raltetix.rs.confirm;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class ScreenCaptureAcceptTask implements Runnable {
    ScreenCaptureAcceptTask() {
    }

    public final void run() {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(235, 1);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
    }
}
