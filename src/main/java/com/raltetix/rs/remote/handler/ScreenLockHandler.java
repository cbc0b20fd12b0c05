package com.raltetix.rs.remote.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.util.AppUtil;

/**
 * Runs on the given looper; any message shows the screen-lock protection notice.
 */
final class ScreenLockHandler extends Handler {
    final DataChannel owner;

    ScreenLockHandler(DataChannel owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        SupportSession.showMessage(AppUtil.getString(R.string.screenlock_protection));
    }
}
