package com.raltetix.rs.activity.edit;

final class ChattingFinishThread extends Thread {
	final ChattingActivity activity;

	ChattingFinishThread (ChattingActivity conn) {
		activity = conn;
	}

    public final void run() {
        // Unlike ChattingDelayedThread, scheduleUpdate still runs if the sleep is interrupted.
        try {
            sleep(200L);
        } catch (Exception e) {
        }
        activity.scheduleUpdate();
    }
}
