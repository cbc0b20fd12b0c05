package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShowHandler extends Handler {
    final SupportSession owner;

    ShowHandler(SupportSession session) {
        super();
        this.owner = session;
    }

    @Override
    public final void handleMessage(Message message) {
        this.owner.overlayView.setVisibility(View.VISIBLE);
        SupportSession.refreshView(this.owner);
    }
}
