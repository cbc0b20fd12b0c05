package com.raltetix.rs.remote.handler;

import com.raltetix.rs.remote.packet.Packet;

/**
 * Sends a type-2 packet as command 1, with no size or payload set here.
 */
final class SendRequestTask implements Runnable {
    final DataChannel owner;

    SendRequestTask(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Packet pack = new Packet();
        pack.type = 2;
        this.owner.sendPacket(1, pack);
    }
}
