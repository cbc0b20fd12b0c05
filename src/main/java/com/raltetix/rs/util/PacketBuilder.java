package com.raltetix.rs.util;

/**
 * Headers of the packets the app sends to the agent: the packet type as two bytes, low byte
 * first, followed by a four-byte payload length the callers fill when they need it.
 */
public final class PacketBuilder {
	public static final int HEADER_SIZE = 6;

	private PacketBuilder() {
	}

	public static byte[] buildPacket(short type) {
		byte[] header = new byte[HEADER_SIZE];
		header[0] = (byte) type;
		header[1] = (byte) (type >> 8);
		return header;
	}
}
