package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.util.Logger;

/**
 * No on the screen capture prompt. It posts ScreenCaptureRejectTask after 1200 ms, which sends 235/2 where
 * the confirm path sends 235/1.
 */
final class ScreenCaptureRejectListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ScreenCaptureRejectListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApplicationLockActivity.releaseLock();
        Logger.info("GlobalFunction", "ScreenCaptureReject");
        new Handler().postDelayed(new ScreenCaptureRejectTask(), 1200);
        this.activity.finish();
        dialog.cancel();
    }
}
