/*
 * Background thread that waits 200 ms and then calls requestSentMessage on ChattingActivity; any
 * exception, including an interrupted sleep, is only printed.
 */
package com.raltetix.rs.activity.edit;

final class ChattingDelayedThread extends Thread {
	final ChattingActivity activity;

	ChattingDelayedThread (ChattingActivity activity) {
		this.activity = activity;
	}

    public final void run() {
        try {
            sleep(200L);
            activity.requestSentMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
