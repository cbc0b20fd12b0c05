package com.raltetix.rs.util;

import java.nio.charset.Charset;

/**
 * Packs and unpacks the engine's command buffers: ints are four bytes, high byte first, and a
 * string is its UTF-8 length as such an int followed by its UTF-8 bytes.
 */
public final class ByteUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private ByteUtil() {
	}

	/** Writes value at offset and returns the offset after it. */
	public static int putInt(int value, byte[] buf, int offset) {
		buf[offset] = (byte) (value >>> 24);
		buf[offset + 1] = (byte) (value >>> 16);
		buf[offset + 2] = (byte) (value >>> 8);
		buf[offset + 3] = (byte) value;
		return offset + 4;
	}

	public static int getInt(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
				| ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
	}

	/** Writes the string at offset and returns the offset after it. */
	public static int putString(byte[] buf, int offset, String text) {
		byte[] bytes = text.getBytes(UTF8);
		offset = putInt(bytes.length, buf, offset);
		System.arraycopy(bytes, 0, buf, offset, bytes.length);
		return offset + bytes.length;
	}

	public static String getString(byte[] buf, int offset) {
		return new String(buf, offset + 4, getInt(buf, offset), UTF8);
	}
}
