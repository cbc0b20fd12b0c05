package com.raltetix.rs.callback;

/**
 * Steps of a connection request back to the screen that made it: the terms must be agreed
 * (onAgreementRequired, answered with setAgreement) and the request finished.
 */
public abstract class ConnectCallback {
	private Boolean agreement;

	public abstract void onFinished(boolean success);

	public abstract void onAgreementRequired();

	/** The customer's answer to the terms; wakes the request waiting in awaitAgreement. */
	public synchronized void setAgreement(boolean agreed) {
		agreement = agreed;
		notifyAll();
	}

	/** Asks for the terms and waits for the answer. */
	public synchronized boolean awaitAgreement() throws InterruptedException {
		agreement = null;
		onAgreementRequired();
		while (agreement == null)
			wait();
		return agreement;
	}
}
