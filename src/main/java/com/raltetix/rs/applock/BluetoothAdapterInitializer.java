package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;

final class BluetoothAdapterInitializer implements Runnable {

    /** The owner */
    final BluetoothMonitor owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    BluetoothAdapterInitializer(BluetoothMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sets the owner's adapter to the default one, which is null on a device without
        // Bluetooth.
        owner.adapter = BluetoothAdapter.getDefaultAdapter();
    }
}

//=================================================EOF
