package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AutoConnCloseListener implements DialogInterface.OnClickListener {
	final AutoConnActivity activity;

	AutoConnCloseListener (final AutoConnActivity conn) {
		activity = conn;
	}
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The dialog is dismissed before the app exits.
		paramDialogInterface.dismiss();				
		activity.processEnd();
	}
}
