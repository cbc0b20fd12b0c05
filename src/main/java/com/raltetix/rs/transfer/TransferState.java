package com.raltetix.rs.transfer;

/**
 * State of the single file transfer that may run at a time.
 */
public final class TransferState {

	/** True while FileSender is sending a file; further requests are dropped meanwhile. */
	public static boolean busy;

	/** The agent's id of the file being sent, echoed in every packet of it. */
	static int transferId;

	public static void setTransferId(int id) {
		transferId = id;
	}

	/**
	 * Forgets any transfer, so a new session starts idle.
	 */
	public static void reset() {
		busy = false;
		transferId = 0;
	}
}
