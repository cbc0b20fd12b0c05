/*
 * Message listener that shows the consent dialog for auto-connect: it hides the progress indicator
 * and builds an alert on AutoConnActivity.instance, with decline and accept reporting back to this
 * responder's AutoConnCallback through AgreeDeclineListener and AgreeAcceptListener.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.dialog.NetworkAlertBuilder;
import com.raltetix.rs.message.MessageListener;

final class UserAgreementResponder implements MessageListener {
	final AutoConnCallback callback;

	UserAgreementResponder (AutoConnCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onMessage(Message msg) {
    	callback.activity.setProgressVisible(false);
		final NetworkAlertBuilder builder = new NetworkAlertBuilder(AutoConnActivity.instance);
		builder.setNegativeButton(new AgreeDeclineListener(this));
		builder.setPositiveButton(new AgreeAcceptListener(this));
		builder.setTitle(R.string.user_agree_title);
		builder.setMessage(R.string.user_agree);
		builder.create().show();	
	}
}
