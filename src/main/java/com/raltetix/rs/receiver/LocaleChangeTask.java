/*
 * Runnable that, when run, sends an empty message with code 0 to the receiver's localeHandler.
 */
package com.raltetix.rs.receiver;

final class LocaleChangeTask implements Runnable {		
	final SystemEventReceiver receiver;

	LocaleChangeTask(SystemEventReceiver systemEventReceiver) {
		receiver = systemEventReceiver;
	}

	@Override
	public final void run() {
		receiver.localeHandler.sendEmptyMessage(0);
	}
}
