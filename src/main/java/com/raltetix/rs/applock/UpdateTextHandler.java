package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

final class UpdateTextHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        // Does nothing until both the text view and the window manager exist, so earlier messages
        // are dropped silently.
        if (SupportSession.labelView != null && SupportSession.windowManager != null) {
            SupportSession.labelView.setText(SupportSession.buildText());
            SupportSession.windowManager.updateViewLayout(SupportSession.getOverlayView(), SupportSession.getOverlayParams());
        }
    }
}

//=================================================EOF
