package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;

final class OverlayRemoveHandler extends Handler {

    /** The owner */
    final SupportSession owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    OverlayRemoveHandler(SupportSession owner) {
        super();
        this.owner = owner;
    }

    /**
     * Detaches the shared label first and then the owner's overlay. Each is skipped when null,
     * and the message fields are not read.
     */
    @Override
    public final void handleMessage(Message msg) {
    	if(SupportSession.labelView != null)
    		SupportSession.windowManager.removeView(SupportSession.labelView);
        if (owner.overlayView != null) {
            SupportSession.windowManager.removeView(owner.overlayView);
        }
    }
}
//=================================================EOF
