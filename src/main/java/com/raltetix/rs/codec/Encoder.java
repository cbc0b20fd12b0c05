package com.raltetix.rs.codec;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses data chunks into the zlib format before they go out on the session channel.
 */
public final class Encoder {

	private final Deflater deflater = new Deflater();

	private final byte[] buffer = new byte[4096];

	/**
	 * Each chunk is a complete zlib stream, so the receiver can inflate it on its own.
	 */
	public final byte[] encode(byte[] data) {
		deflater.reset();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		while (!deflater.finished()) {
			int count = deflater.deflate(buffer);
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
