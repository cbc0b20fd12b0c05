package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.util.Logger;

/**
 * Yes on the screen capture prompt. It releases the lock, then posts ScreenCaptureAcceptTask 1200 ms later,
 * which sends the answer after this activity has finished.
 */
final class ScreenCaptureConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ScreenCaptureConfirmListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        Logger.info("GlobalFunction", "ScreenCaptureConfirm");
        // A Handler is not tied to the activity, so the task still runs after finish().
        new Handler().postDelayed(new ScreenCaptureAcceptTask(), 1200);
        this.activity.finish();
    }
}
