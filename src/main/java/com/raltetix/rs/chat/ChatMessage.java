package com.raltetix.rs.chat;

/**
 * One line of the chat list. Type 0 is the empty placeholder, 2 a line the user typed, and 1, 3
 * and 4 lines that came in during the session.
 */
public class ChatMessage {
	public final int type;
	public final String text;

	public ChatMessage(int type, String text) {
		this.type = type;
		this.text = text;
	}
}
