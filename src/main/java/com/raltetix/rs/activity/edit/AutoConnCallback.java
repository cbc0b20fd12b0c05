/*
 * Connection callback for AutoConnActivity: every finish, whatever its result, goes to
 * notifyAutoConnSilent, and an agreement request is handed to the activity's message dispatcher
 * wrapped in a UserAgreementResponder.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ConnectCallback;

final class AutoConnCallback extends ConnectCallback {
    final AutoConnActivity activity;

    AutoConnCallback(AutoConnActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onFinished(final boolean success) {
		activity.notifyAutoConnSilent();
	}
	
	@Override
	public final void onAgreementRequired() {
		activity.getMessageDispatcher().dispatch(new UserAgreementResponder(this), 0);
	}
}
