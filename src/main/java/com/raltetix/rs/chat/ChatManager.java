package com.raltetix.rs.chat;

import java.util.ArrayList;

import com.raltetix.rs.activity.edit.ChattingActivity;

/**
 * Chat state shared by the chat screen and the session handlers. The agent's lines come each
 * with its own message; text the screen sends waits in pendingText (with its type in
 * pendingType) until the chat screen adds it to messages.
 */
public final class ChatManager {
	public static final String tag = "ChatManager";

	public static ArrayList<ChatMessage> messages;
	public static String pendingText = "";
	public static int pendingType;

	/** The chat screen on display, set when it is created. */
	public static ChattingActivity chatActivity;

	/** Receives chat updates from the session, created on the first one when no screen is open. */
	public static ChattingActivity chattingActivity;

	private ChatManager() {
	}
}
