package com.raltetix.rs.activity.edit.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.rs.chat.ChatMessage;

/**
 * Shows the chat list, one text row per message. The user's own lines (type 2) are right aligned,
 * all others left aligned.
 */
public class ChatAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ChatMessage> messages;

	public ChatAdapter(Context context, ArrayList<ChatMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if(row == null) {
			row = new TextView(context);
			row.setTextColor(Color.BLACK);
			row.setPadding(16, 8, 16, 8);
		}
		ChatMessage message = messages.get(position);
		row.setText(message.text);
		row.setGravity(message.type == 2 ? Gravity.RIGHT : Gravity.LEFT);
		return row;
	}
}
