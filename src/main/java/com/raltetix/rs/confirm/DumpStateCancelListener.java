/*
 * Handles No on the state-dump prompt. It clears the lock and logs the cancel, then replies
 * 231/233 followed by the closing 231/207. Last, it finishes the activity and cancels the dialog.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.Logger;

final class DumpStateCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    DumpStateCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        Logger.info("GlobalFunction", "dumpCreation : CANCLE");
        // No null check: a missing binding or dataChannel throws here, before finish runs, so the
        // activity stays open.
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 233);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        this.activity.finish();
        dialog.cancel();
    }
}
