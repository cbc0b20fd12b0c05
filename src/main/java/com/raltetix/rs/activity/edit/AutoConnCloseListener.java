/*
 * Dialog button handler that dismisses the dialog first and only then lets AutoConnActivity wind
 * down through processEnd.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AutoConnCloseListener implements DialogInterface.OnClickListener {
	final AutoConnActivity activity;

	AutoConnCloseListener (final AutoConnActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();				
		activity.processEnd();
	}
}
