/*
 * Handles No on the file-transfer prompt. It sends only the closing 231/207, with no 209 reply,
 * then goes home and cancels the dialog; a null binding or dataChannel throws.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class FtpCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FtpCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
        dialog.cancel();
    }
}
