package com.raltetix.rs.activity.edit;

final class ChattingScrollThread extends Thread {
	final ChattingActivity activity;

	ChattingScrollThread (ChattingActivity activity) {
		this.activity = activity;
	}

    public final void run() {
        // Unlike ChattingDelayedThread, scheduleScrollToBottom still runs if the sleep is interrupted.
        try {
            sleep(200L);
        } catch (Exception e) {
        }
        activity.scheduleScrollToBottom();
    }
}
