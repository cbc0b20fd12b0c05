package com.raltetix.rs.remote.packet;

/**
 * Header of a packet sent through the remote service: its type and the size of the data that
 * follows.
 */
public final class Packet {
	public int type;
	public int size;
}
