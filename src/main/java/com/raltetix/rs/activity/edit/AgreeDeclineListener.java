/*
 * Negative-button handler for the same agreement dialog: it calls setAgreement(false) on the
 * responder's AutoConnCallback, then dismisses the dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AgreeDeclineListener implements DialogInterface.OnClickListener {
	final UserAgreementResponder responder;

	AgreeDeclineListener (UserAgreementResponder resp) {
		responder = resp;
	}

	public final void onClick(DialogInterface dialog, int which) {
        responder.callback.setAgreement(false);
		dialog.dismiss();
	}
}
