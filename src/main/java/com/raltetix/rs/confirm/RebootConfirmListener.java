/*
 * Handles Yes on the reboot prompt. It clears the lock, replies 212/1 and the closing 231/207 and
 * goes home. After that it asks RemoteSrnCaller for a restart.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rsperm.RemoteSrnCaller;

final class RebootConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    RebootConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(212, 1);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
        // Issued last, so both replies and the home intent have already been sent when the restart
        // is requested.
        RemoteSrnCaller.sendRequest(RemoteSrnCaller.CODE_RESTART);
    }
}
