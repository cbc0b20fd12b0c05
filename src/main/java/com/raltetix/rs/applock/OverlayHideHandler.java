package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the owner's overlay whenever any message arrives; the message fields are never read.
 */
final class OverlayHideHandler extends Handler {

    /** The owner */
    final SupportSession owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    OverlayHideHandler(SupportSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.overlayView.setVisibility(View.GONE);
        // The stored layout params are pushed again so the window manager lays out the overlay
        // after it is set to GONE.
        SupportSession.windowManager.updateViewLayout(owner.overlayView, owner.overlayParams);
    }
}

//=================================================EOF
