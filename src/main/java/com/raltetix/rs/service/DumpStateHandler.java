package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltetix.rs.util.Logger;
import com.raltetix.rsperm.RemoteSrnCaller;

/**
 * AppUtil.dumpHandler. 0, sent when the user agrees, shows the progress window and asks the phone
 * for its state report. 1, sent by AppUtil.onDumpCreated, shows that the report is being sent; 4,
 * the permission service's CODE_DUMP_ERROR, shows that no report could be made.
 */
final class DumpStateHandler extends Handler {
	final SupportService service;

	DumpStateHandler(SupportService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.debug("SupportService", "dumpHandler : " + msg.what);
		if (msg.what == 0) {
			service.startService(new Intent(service, DumpStateService.class));
			RemoteSrnCaller.sendRequest(RemoteSrnCaller.CODE_DUMP_COMPLETE);
		} else if (msg.what == 1 && DumpStateService.windowManager != null) {
			DumpStateService.showFileTransProgress();
		} else if (msg.what == 4 && DumpStateService.windowManager != null) {
			DumpStateService.showErrorView();
		}
	}
}
