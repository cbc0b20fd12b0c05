package com.raltetix.rs.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning progress dialog shown while the user has to wait; it cannot be cancelled.
 */
public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(false);
	}
}
