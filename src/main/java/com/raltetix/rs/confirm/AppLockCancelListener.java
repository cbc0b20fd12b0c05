/*
 * Handles the No button of the app-lock consent dialog. It clears the lock, sets
 * ApplicationLock.enabled to true and reschedules the lock monitor, just as the Yes path does. It
 * then replies 231/182 and 231/207 when a binding exists, sends the user to the home screen and
 * cancels the dialog.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.remote.handler.DataChannel;

final class AppLockCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    AppLockCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        ApplicationLock.enabled = true;
        if (DataChannel.appLock != null) {
            DataChannel.appLock.scheduleMonitor();
        }
        // Every getInstance call repeats the lookup. When the binding or dataChannel is null both
        // replies are skipped silently.
        if (ServiceBindManager.getInstance(null) != null
                && ServiceBindManager.getInstance(null).dataChannel != null) {
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 182);
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        }
        // Leaves for the launcher instead of finishing the activity, then dismisses the dialog.
        DialogHelper.goHome(this.activity);
        dialog.cancel();
    }
}
