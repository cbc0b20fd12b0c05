package com.raltetix.rs.activity.view.keyboard;

/**
 * Receives each key pressed on the number keyboard.
 */
public interface KeyboardListener {
	void onNumberKeyEvent(KeyboardEvent e);
}
