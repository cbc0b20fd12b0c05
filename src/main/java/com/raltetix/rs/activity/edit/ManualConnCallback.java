package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ConnectCallback;

final class ManualConnCallback extends ConnectCallback {
	final ManualConnActivity activity;

	ManualConnCallback (ManualConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(final boolean success) {
		// Input is re-enabled for any result. clearCodeHandler is signalled only on success, and the
		// final step runs either way.
		activity.sendProgressMessage(true);
		activity.canConnect = true;
		if(success) {
			activity.clearCodeHandler.sendEmptyMessage(0);
		}
	    activity.dismissNotice();
	}

	@Override
	public final void onAgreementRequired() {
		activity.getMessageDispatcher().dispatch(new ManualConnAgreementResponder(this), 0);
	}
}
