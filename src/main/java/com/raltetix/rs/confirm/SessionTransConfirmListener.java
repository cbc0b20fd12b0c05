/*
 * Handles Yes on the session-transfer prompt. It clears the lock, replies 213/7 and then 231/207
 * and goes home, leaving the dialog to close on its own.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class SessionTransConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    SessionTransConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(213, 7);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
    }
}
