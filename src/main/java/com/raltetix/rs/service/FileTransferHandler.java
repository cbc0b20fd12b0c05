package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.transfer.FileSender;
import com.raltetix.rs.transfer.TransferState;

import java.io.File;

final class FileTransferHandler extends Handler {
	
	FileTransferHandler(AgentService service) {
		this.service = service;
	}

	final AgentService service;

	@Override
	public final void handleMessage(final Message msg) {
		if (TransferState.busy) {
			return;
		}
		String filePath = service.ftpDownloadIntent.getStringExtra("filefullname");
		TransferState.setTransferId(service.ftpDownloadIntent.getIntExtra("id", 0));

		FileSender.sendFile(new File(filePath),service.serviceInstance);
	}
}
