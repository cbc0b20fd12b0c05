package com.raltetix.rs.activity.view.keyboard;

/**
 * One key press on the number keyboard. Number keys (type 100) carry the digit 0-9, system keys
 * (type 101) carry 10 for delete or 11 for enter.
 */
public class KeyboardEvent {
	public static final int TYPE_NUMBER = 100;
	public static final int TYPE_SYSTEM = 101;
	public static final int KEY_DELETE = 10;
	public static final int KEY_ENTER = 11;

	private final int keyType;
	private final int keyValue;

	public KeyboardEvent(int keyType, int keyValue) {
		this.keyType = keyType;
		this.keyValue = keyValue;
	}

	public int getKeyType() {
		return keyType;
	}

	public int getKeyValue() {
		return keyValue;
	}
}
