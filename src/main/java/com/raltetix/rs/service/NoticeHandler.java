package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;

/**
 * Shows the session-start notice as a toast, but only when an activity context exists and the
 * package is not the excluded one.
 */
final class NoticeHandler extends Handler {
    public final void handleMessage(Message msg) {
        if ((AppUtil.activityContext != null) && (!AppUtil.getPackage().equals("com.raltetix.rs.activity.raltetix.aas"))) {
            // Loading-view builds show just the start text; other builds wrap it with the
            // screen-lock notice and its description.
            if (AppUtil.isLoadingViewRequired())
                AppUtil.showToast("\n" + AppUtil.getMessageString(R.string.common_rsstart) + "\n");
            else
                AppUtil.showToast(AppUtil.getMessageString(R.string.screenlock_notice) + "\n\n" + AppUtil.getMessageString(R.string.common_rsstart) + "\n\n" + AppUtil.getMessageString(R.string.screenlock_notice_desc));
        }
    }
}
