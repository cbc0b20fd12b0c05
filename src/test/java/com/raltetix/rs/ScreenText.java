package com.raltetix.rs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lists what a screen shows: the visible texts, hints and controls of its views. */
public final class ScreenText {
	private ScreenText() {
	}

	public static String of(Activity activity) {
		StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			String hint = t.getHint() == null ? "" : t.getHint().toString();
			if (text.length() > 0 || hint.length() > 0)
				sb.append(v.getClass().getSimpleName()).append(": ").append(text)
						.append(hint.length() > 0 ? " (hint: " + hint + ")" : "").append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), sb);
		}
	}
}
