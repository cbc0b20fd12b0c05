/*
 * Handles Yes on the file-transfer prompt. It reads the apply-to-all checkbox from the view
 * showFtpConfirm inflated and stores the choice as a download or upload flag in AppConfig. It then
 * sends the matching 209 reply and 231/207, and sends the user home.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class FtpConfirmListener implements DialogInterface.OnClickListener {
    private final View layoutView;
    private final Activity activity;
    private final int actionType;

    FtpConfirmListener(View view, Activity activity, int actionType) {
        this.layoutView = view;
        this.activity = activity;
        this.actionType = actionType;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Stays false when the checkbox is missing. A hidden checkbox is never ticked, so with
        // fileCount of 1 or less the stored flag becomes false.
        boolean isChecked = false;
        CheckBox checkBox = (CheckBox) this.layoutView.findViewById(R.id.allconfirmchk);
        if (checkBox != null) {
            isChecked = checkBox.isChecked();
        }
        ApplicationLockActivity.releaseLock();
        // Types 1 and 3 are the download prompts: they set allDownloadConfirm and reply 209/52.
        // Every other type, including 2 and 4, sets allUploadConfirm and replies 209/54. Example:
        // type 4 with the box ticked sets allUploadConfirm to true.
        if (this.actionType == 3 || this.actionType == 1) {
            AppConfig.allDownloadConfirm = isChecked;
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(209, 52);
        } else {
            AppConfig.allUploadConfirm = isChecked;
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(209, 54);
        }
        // The closing 231/207 always goes after the 209 reply, whichever branch ran.
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 207);
        DialogHelper.goHome(this.activity);
    }
}
