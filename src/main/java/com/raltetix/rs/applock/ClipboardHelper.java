package com.raltetix.rs.applock;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * This class provides methods for getting and setting data on the
 * android.text.ClipboardManager.
 * 
 */

public final class ClipboardHelper {

    /** Singleton object of this class */
    private static ClipboardHelper   instance;

    /** Clipboard manager on the phone */
    private ClipboardManager clipboard;

    /**
     * Returns the singleton object of this class.
     * 
     * @param ctx Android system context
     */
    public static ClipboardHelper getInstance(Context ctx) {
        // Lazy and not synchronized. Only the context from the first call is used, and later
        // contexts are ignored.
        if (instance == null) {
            instance = new ClipboardHelper(ctx);
        }

        return instance;
    }

    /**
     * Private constructor - get the clipboard manager instance
     */
    private ClipboardHelper(Context ctx) {
        clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Set the clipboard contents.
     * 
     * @param text to put on the clipboard
     */
    public final void setText(String text) {
        clipboard.setText(text);
    }

    /**
     * Get clipboard contents.
     * 
     * @return data from the clipboard
     */
    public final String getText() {
        CharSequence data = clipboard.getText();
        // Null clipboard content is returned as null, not as an empty string.
        return data == null ? null : data.toString();
    }

    /**
     * Returns true if the clipboard has text.
     * 
     * @return true if the clipboard has text, false otherwise
     */
    public final boolean hasText() {
        return clipboard.hasText();
    }

}
//=================================================EOF
