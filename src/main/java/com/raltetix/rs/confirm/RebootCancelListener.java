/*
 * Handles No on the reboot prompt. It clears the lock, replies 212/2 and then 231/207, goes home
 * and cancels the dialog. No restart request is sent.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class RebootCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    RebootCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(212, 2);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
        dialog.cancel();
    }
}
