/*
 * Positive-button handler for the agreement dialog built by UserAgreementResponder: it reports
 * acceptance to that responder's AutoConnCallback, then closes the dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AgreeAcceptListener implements DialogInterface.OnClickListener {    
	final UserAgreementResponder responder;

	AgreeAcceptListener (UserAgreementResponder resp) {
		responder = resp;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		responder.callback.setAgreement(true);
		dialog.dismiss();
	}
}
