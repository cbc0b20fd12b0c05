package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class ChattingCancelListener implements DialogInterface.OnClickListener {
	final ChattingActivity activity;

	ChattingCancelListener (final ChattingActivity activity) {
		this.activity = activity;
	}	

	public final void onClick(DialogInterface dialog, int which) {

		// Needs a bound ServiceBindManager with a dataChannel. Unlike accept, this neither
		// notifies SupportService nor calls back into the activity.
		ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 67);
		OperationRecord.getInstance().enqueueMessage(activity.getString(R.string.operationrecord_user_cancel));
		ServiceBindManager.getInstance(null).dataChannel.controlRequestPending = false;
        dialog.dismiss();
	}
}
