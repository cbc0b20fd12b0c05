package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.file.FileSender;
import com.raltetix.rs.file.TransferState;

import java.io.File;

final class FileSendHandler extends Handler {
    final AgentService service;

    FileSendHandler(AgentService paramAgentService) {
        this.service = paramAgentService;
    }

    public final void handleMessage(Message paramMessage) {
        // While a transfer is running, the request is dropped, not queued. A missing "id" extra
        // defaults to 0.
        if (!TransferState.transferring) {
            String str = this.service.ftpUploadIntent.getStringExtra("filefullname");
            TransferState.setFileId(this.service.ftpUploadIntent.getIntExtra("id", 0));
            FileSender.send(new File(str), this.service.serviceInstance);
        }
    }
}
