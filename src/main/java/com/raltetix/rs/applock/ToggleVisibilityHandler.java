package com.raltetix.rs.applock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ToggleVisibilityHandler extends Handler {

    /** The owner */
    final SupportSession owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    ToggleVisibilityHandler(SupportSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A what of 0 hides the shared label. Any other value, including a negative one, shows
        // it.
        if (msg.what == 0) {
            SupportSession.getLabelView().setVisibility(View.GONE);
        } else {
            SupportSession.getLabelView().setVisibility(View.VISIBLE);
        }
    }
}
//=================================================EOF
