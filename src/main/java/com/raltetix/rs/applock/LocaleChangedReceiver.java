package com.raltetix.rs.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.engine.bind.ServiceBindManager;

final class LocaleChangedReceiver extends BroadcastReceiver {

    /** The owner */
    final BluetoothMonitor owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    LocaleChangedReceiver(BluetoothMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            // The locale message is built even without a session. Nothing is sent if it is null or
            // if no session is connected.
            byte[] localeMessage = owner.buildLocaleMessage();
            if (localeMessage != null && ServiceBindManager.sessionConnected) {
                // ServiceBindManager is looked up with the application context of the owner's
                // context.
                ServiceBindManager
                    .getInstance(owner.context.getApplicationContext())
                    .dataChannel.send(231,
                        216, localeMessage,
                        localeMessage.length);
            }
        }
    }

}

//=================================================EOF
