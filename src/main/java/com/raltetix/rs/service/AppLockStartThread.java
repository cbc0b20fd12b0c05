package com.raltetix.rs.service;

/**
 * Runs once and exits; no looper is prepared here.
 */
final class AppLockStartThread extends Thread {
    final AgentService service;
    private final String packageName;

    AppLockStartThread(AgentService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    /**
     * packageName must be non-null, because contains() on null throws.
     */
    public final void run() {
        // short delay for mms and gallery/face processes before notifying the handler
        if ((this.packageName.contains("mms")) || (AgentService.isGalleryOrFace(this.packageName))) {
            try {
                sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.service.appLockHandler.sendEmptyMessage(0);
    }
}
