package com.raltetix.rs.remote.handler;

import android.os.Message;

import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.util.Logger;

final class LockAppListHandler implements MessageCallback {
    final DataChannel owner;

    LockAppListHandler(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        String info = (String) msg.obj;
        // A null or empty list is logged and ignored.
        if (info == null || info.equals("")) {
            Logger.log("DataChannel", "MobileInifInfo is null.");
            return;
        }
        Logger.log("DataChannel", "Lock Application list is : " + info);
        // The lock is created only once; a later list replaces the list it watches. Entries are
        // split on semicolons.
        if (DataChannel.appLock == null) {
            DataChannel.appLock = new ApplicationLock(DataChannel.context);
            DataChannel.appLock.setAppList(info.split(";"));
            DataChannel.appLock.startMonitor();
        } else {
            DataChannel.appLock.setAppList(info.split(";"));
        }
    }
}
