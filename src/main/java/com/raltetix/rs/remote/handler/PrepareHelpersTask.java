package com.raltetix.rs.remote.handler;

import android.app.Activity;

import com.raltetix.rs.applock.ClipboardHelper;
import com.raltetix.rs.device.DeviceInfo;

/**
 * The context must be an Activity for the cast. The clipboard helper's result is discarded.
 */
final class PrepareHelpersTask implements Runnable {
    final DataChannel owner;

    PrepareHelpersTask(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.deviceInfo == null) {
            this.owner.deviceInfo = new DeviceInfo((Activity) DataChannel.context);
        }
        ClipboardHelper.getInstance(DataChannel.context);
    }
}
