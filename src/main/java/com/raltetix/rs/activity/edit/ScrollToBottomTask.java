/*
 * Runnable that scrolls ChattingActivity's scrollView to its bottom edge with
 * fullScroll(FOCUS_DOWN).
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class ScrollToBottomTask implements Runnable {
	final ChattingActivity activity;

	ScrollToBottomTask (ChattingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
