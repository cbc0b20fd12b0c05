/*
 * Handles Yes on the state-dump prompt. It clears the lock, resets AppUtil.dumpState and signals
 * AppUtil.dumpHandler with an empty message 0. It then replies 231/232 and the closing 231/207 and
 * finishes the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class DumpStateConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    DumpStateConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        Logger.info("GlobalFunction", "dump_dumpStateStart : START");
        // Cleared before the message is queued, so whatever handles message 0 starts with no
        // result from an earlier dump.
        AppUtil.dumpState = null;
        AppUtil.dumpHandler.sendEmptyMessage(0);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 232);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        this.activity.finish();
    }
}
