package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.PacketBuilder;

final class SecondaryBluetoothStateReceiver extends BroadcastReceiver {

    /** The owner */
    final SecondaryBluetoothMonitor owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    SecondaryBluetoothStateReceiver(SecondaryBluetoothMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // Returns for any other action, or when no session is connected, before the state extra is
        // read.
        if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
            || !ServiceBindManager.sessionConnected) {
            return;
        }

        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
            BluetoothAdapter.ERROR);
        if ((state == BluetoothAdapter.STATE_ON) || (state == BluetoothAdapter.STATE_OFF)) {
            // The layout matches the primary receiver but uses header type 2100: two header bytes
            // followed by 1 for on or 0 for off.
            byte[] header = PacketBuilder.buildPacket((short) 2100);

            byte[] payload = new byte[3];
            System.arraycopy(header, 0, payload, 0, 2);
            payload[2] = (byte) ((state == BluetoothAdapter.STATE_ON) ? 0x01
                : 0x00);

            ServiceBindManager.getInstance(owner.context).dataChannel.send(
                231, 216, payload, payload.length);
        }
    }

}

//=================================================EOF
