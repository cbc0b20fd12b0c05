package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;

final class SecondaryBluetoothAdapterInitializer implements Runnable {

    /** The owner */
    final SecondaryBluetoothMonitor owner;

    /**
     * Constructor.
     * 
     * @param owner the owner
     */
    SecondaryBluetoothAdapterInitializer(SecondaryBluetoothMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sets the secondary monitor's adapter to the default one, which is null on a device
        // without Bluetooth.
        owner.adapter = BluetoothAdapter.getDefaultAdapter();
    }
}

//=================================================EOF
