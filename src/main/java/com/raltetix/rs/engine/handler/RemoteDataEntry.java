package com.raltetix.rs.engine.handler;

/**
 * One message of the engine, kept in a queue under its sequence number until its reader takes
 * it: the session's commands, file chunks and ftp-channel requests all travel as such entries.
 * The message's own bytes start at offset, after the engine's code.
 */
public final class RemoteDataEntry {
	public final byte[] data;
	public final int sequence;
	public final int offset;

	public RemoteDataEntry(byte[] data, int sequence, int offset) {
		this.data = data;
		this.sequence = sequence;
		this.offset = offset;
	}
}
