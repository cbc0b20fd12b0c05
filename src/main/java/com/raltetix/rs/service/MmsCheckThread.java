package com.raltetix.rs.service;

/**
 * Runs once and exits; no looper is prepared here.
 */
final class MmsCheckThread extends Thread {
    final AgentService service;
    private final String processName;

    MmsCheckThread(AgentService service, String packageName) {
        this.service = service;
        this.processName = packageName;
    }

    /**
     * processName must be non-null, because contains() on null throws.
     */
    public final void run() {
        // short delay for mms and gallery/face processes before notifying the handler
        if ((this.processName.contains("mms")) || (AgentService.isGalleryOrFace(this.processName))) {
            try {
                sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.service.cameraHandler.sendEmptyMessage(0);
    }
}
