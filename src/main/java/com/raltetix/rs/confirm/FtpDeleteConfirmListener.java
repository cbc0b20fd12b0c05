/*
 * Handles Yes on the delete prompt. It clears the lock, replies 209/56, stops the file transfer on
 * the same dataChannel and closes with 231/207 before going home.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class FtpDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FtpDeleteConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(209, 56);
        // Runs between the 209/56 reply and the closing 231/207, so the transfer is stopped before
        // the close code is sent.
        ServiceBindManager.getInstance(null).dataChannel.stopFileTransfer();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
    }
}
