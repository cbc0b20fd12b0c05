package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AutoConnCancelListener implements DialogInterface.OnClickListener {
	final AutoConnActivity activity;

	AutoConnCancelListener (final AutoConnActivity activity) {
		this.activity = activity;
	}

    public final void onClick(final DialogInterface dialog, int which) {
    	// Cancel goes through connectHandler, and only then is the dialog dismissed.
    	activity.connectHandler.sendEmptyMessage(0);
        dialog.dismiss();
    }
}
