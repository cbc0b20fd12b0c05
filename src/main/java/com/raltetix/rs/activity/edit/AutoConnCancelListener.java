package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AutoConnCancelListener implements DialogInterface.OnClickListener {
	final AutoConnActivity activity;

	AutoConnCancelListener (final AutoConnActivity conn) {
		activity = conn;
	}

    public final void onClick(final DialogInterface dialog, int switch1) {
    	// Cancel goes through cancelHandler, and only then is the dialog dismissed.
    	activity.connectHandler.sendEmptyMessage(0);
        dialog.dismiss();
    }
}
