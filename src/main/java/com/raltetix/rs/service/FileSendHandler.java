package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.transfer.FileSender;
import com.raltetix.rs.transfer.TransferState;

import java.io.File;

final class FileSendHandler extends Handler {
    final AgentService service;

    FileSendHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        // While a transfer is running, the request is dropped, not queued. A missing "id" extra
        // defaults to 0.
        if (!TransferState.busy) {
            String str = this.service.ftpUploadIntent.getStringExtra("filefullname");
            TransferState.setTransferId(this.service.ftpUploadIntent.getIntExtra("id", 0));
            FileSender.sendFile(new File(str), this.service.serviceInstance);
        }
    }
}
