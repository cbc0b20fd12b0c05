/*
 * Send-button handler for ChattingActivity: non-empty input is sent, the field is cleared, and the
 * text is added to ChatManager.messages as type 2 before the list is refreshed and repositioned.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.chat.ChatMessage;

final class SendMessageListener implements View.OnClickListener {
	final ChattingActivity activity;

	SendMessageListener (ChattingActivity activity) {
		this.activity = activity;
	}

    public final void onClick(View v) {
        // Empty input does nothing; whitespace-only text still counts as non-empty and is sent.
        if (activity.inputText.getText().toString().length() > 0) {
            String msg = activity.inputText.getText().toString();
            ChattingActivity.sendChatMessage(msg);
            activity.inputText.setText("");
            ChatManager.messages.add(new ChatMessage(2, msg));
            activity.chatAdapter.notifyDataSetChanged();
            // The list is positioned at the activity's messageCount, which this listener does not
            // change.
            activity.chatList.setSelectionFromTop(activity.messageCount, 0);
        }
    }
}
