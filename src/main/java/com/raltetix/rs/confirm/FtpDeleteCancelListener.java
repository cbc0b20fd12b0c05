/*
 * Handles No on the delete prompt. It sends only the closing 231/207, goes home and cancels the
 * dialog; unlike the confirm path, it never calls releaseLock.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class FtpDeleteCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FtpDeleteCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
        dialog.cancel();
    }
}
