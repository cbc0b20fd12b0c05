package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.remote.handler.DataChannel;

/**
 * Yes on the app-lock prompt. It sends 231/181 and finishes the activity.
 */
final class AppLockConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    AppLockConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        // Set to true on this path and also on the cancel path.
        ApplicationLock.enabled = true;
        if (DataChannel.appLock != null) {
            DataChannel.appLock.scheduleMonitor();
        }
        // Like AppLockCancelListener, and unlike the other listeners, this one checks the binding
        // and dataChannel for null, so a missing service skips the reply instead of throwing.
        if (ServiceBindManager.getInstance(null) != null
                && ServiceBindManager.getInstance(null).dataChannel != null) {
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 181);
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        }
        this.activity.finish();
    }
}
