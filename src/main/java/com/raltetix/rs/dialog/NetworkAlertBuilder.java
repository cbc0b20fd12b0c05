package com.raltetix.rs.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raltetix.rs.activity.mcn.R;

/**
 * Yes/no alert that cannot be cancelled with back, so one of its two buttons must be chosen.
 * Yes is the positive (dismiss) button, no the negative (close) one.
 */
public class NetworkAlertBuilder extends AlertDialog.Builder {

	public NetworkAlertBuilder(Context context) {
		super(context);
		setCancelable(false);
	}

	public final NetworkAlertBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
		setPositiveButton(R.string.common_yes, listener);
		return this;
	}

	public final NetworkAlertBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		setNegativeButton(R.string.common_no, listener);
		return this;
	}

	public final NetworkAlertBuilder setDismissListener(DialogInterface.OnClickListener listener) {
		return setPositiveButton(listener);
	}

	public final NetworkAlertBuilder setCloseListener(DialogInterface.OnClickListener listener) {
		return setNegativeButton(listener);
	}
}
