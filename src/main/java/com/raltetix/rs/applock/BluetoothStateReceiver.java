package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.PacketBuilder;

final class BluetoothStateReceiver extends BroadcastReceiver {

    /** The owner */
    final BluetoothMonitor owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    BluetoothStateReceiver(BluetoothMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the ON and OFF states are reported. The TURNING states and the ERROR default are
        // ignored.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
            if ((state == BluetoothAdapter.STATE_ON)
                || (state == BluetoothAdapter.STATE_OFF)) {

                // The packet is the first two bytes of buildPacket(130) followed by one state
                // byte, 1 for on and 0 for off. Header bytes beyond the first two are dropped.
                byte[] outData = new byte[3];
                byte[] header = PacketBuilder.buildPacket((short)130);
                System.arraycopy(header, 0, outData, 0, 2);
                outData[2] =
                    (byte)(state == BluetoothAdapter.STATE_ON ? 0x01 : 0x00);

                // A state change that arrives while no session is connected is dropped, not
                // queued.
                if (ServiceBindManager.sessionConnected) {
                    ServiceBindManager.getInstance(owner.context).dataChannel.send(
                        231, 216, outData, outData.length);
                }
            }
        }
    }

}

//=================================================EOF
