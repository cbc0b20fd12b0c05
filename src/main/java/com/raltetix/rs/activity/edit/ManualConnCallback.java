package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ConnectCallback;

final class ManualConnCallback extends ConnectCallback {
	final ManualConnActivity activity;

	ManualConnCallback (ManualConnActivity conn) {
		activity = conn;
	}

	@Override
	public final void onFinished(final boolean s) {
		// Input is re-enabled for any result. successHandler is signalled only on success, and the
		// final step runs either way.
		activity.setInputEnabled(true);
		if(s) {
			activity.successHandler.sendEmptyMessage(0);
		}
	    ManualConnActivity.access$000(activity);
	}

	@Override
	public final void onAgreementRequired() {
		activity.getMessageDispatcher().dispatch(new ManualConnAgreementResponder(this), 0);
	}
}
