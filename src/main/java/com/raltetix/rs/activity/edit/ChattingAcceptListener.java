package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.SupportService;

final class ChattingAcceptListener implements DialogInterface.OnClickListener {
	final ChattingActivity activity;

	ChattingAcceptListener (final ChattingActivity activity) {
		this.activity = activity;
	}	

	public final void onClick(DialogInterface dialog, int which) {

		// Needs a bound ServiceBindManager with a dataChannel. Steps: send the command,
		// record the acceptance, clear the pending flag, notify SupportService, then update the
		// activity.
		ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 66);		
		OperationRecord.getInstance().enqueueMessage(activity.getString(R.string.operationrecord_user_accep));
		ServiceBindManager.getInstance(null).dataChannel.controlRequestPending = false;
		SupportService.noticeHandler.sendEmptyMessage(0);
		activity.startSupportSession();
        dialog.dismiss();
	}
}
