package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class OperationRecordHandler extends Handler {

    /** The owner */
    final OperationRecord owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    OperationRecordHandler(OperationRecord owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The chat activity object is created lazily from the application context, so forwarding
        // always has a target.
        if (ChatManager.chattingActivity == null) {
            ChatManager.chattingActivity = new ChattingActivity(AppUtil.appContext);
        }

        Logger.info("OperationRecord", "supportingLogHandler : "
            + ChatManager.tag);
        // The whole Message is passed on unchanged.
        ChatManager.chattingActivity.forwardMessage(msg);
    }
}

//=================================================EOF
