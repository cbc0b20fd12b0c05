package com.raltetix.rs.confirm;

import com.raltetix.rs.engine.bind.ServiceBindManager;

/**
 * Run 1200 ms after screen capture is rejected. It sends 235/2 and then 231/207, the same closing
 * order as ScreenCaptureAcceptTask.
 */
final class ScreenCaptureRejectTask implements Runnable {
    ScreenCaptureRejectTask() {
    }

    public final void run() {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(235, 2);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
    }
}
