package com.raltetix.rs.activity.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltetix.rs.activity.view.keyboard.KeyboardEvent;
import com.raltetix.rs.activity.view.keyboard.KeyboardListener;

/**
 * On-screen number pad: rows 1-3, 4-6, 7-9 and delete, 0, enter. Digits are typed into the
 * attached EditText, delete removes its last character, and every key is passed on to the
 * listener.
 */
public class RSNumberKeyboardEx extends LinearLayout implements View.OnClickListener {
	private static final String[] LABELS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK" };

	private EditText editText;
	private KeyboardListener listener;

	public RSNumberKeyboardEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout row = null;
		for(int i = 0 ; i < LABELS.length ; i++) {
			if(i % 3 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			Button key = new Button(context);
			key.setText(LABELS[i]);
			key.setTag(LABELS[i]);
			key.setOnClickListener(this);
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}

	public void release() {
		editText = null;
		listener = null;
	}

	@Override
	public void onClick(View v) {
		String label = (String) v.getTag();
		KeyboardEvent event;
		if(label.equals("DEL")) {
			event = new KeyboardEvent(KeyboardEvent.TYPE_SYSTEM, KeyboardEvent.KEY_DELETE);
			if(editText != null && editText.length() > 0) {
				Editable text = editText.getText();
				text.delete(text.length() - 1, text.length());
			}
		}
		else if(label.equals("OK")) {
			event = new KeyboardEvent(KeyboardEvent.TYPE_SYSTEM, KeyboardEvent.KEY_ENTER);
		}
		else {
			event = new KeyboardEvent(KeyboardEvent.TYPE_NUMBER, Integer.parseInt(label));
			if(editText != null) {
				editText.append(label);
			}
		}
		if(listener != null) {
			listener.onNumberKeyEvent(event);
		}
	}
}
