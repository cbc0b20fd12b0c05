package com.raltetix.rs.engine.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File chunks received from the engine, under their sequence numbers, which readers take in
 * increasing order.
 */
public final class FileQueue {
	public static Map<String, RemoteDataEntry> queue = new ConcurrentHashMap<String, RemoteDataEntry>();
	public static int sequence;

	private FileQueue() {
	}
}
