/*
 * Handles No on the session-transfer prompt. It clears the lock, replies 213/8 and then the
 * closing 231/207, goes home and cancels the dialog.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class SessionTransCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    SessionTransCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(213, 8);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
        dialog.cancel();
    }
}
