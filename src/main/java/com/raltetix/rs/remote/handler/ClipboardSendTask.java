package com.raltetix.rs.remote.handler;

import java.io.UnsupportedEncodingException;

import com.raltetix.rs.codec.Encoder;
import com.raltetix.rs.applock.ClipboardHelper;
import com.raltetix.rs.remote.packet.Packet;

final class ClipboardSendTask implements Runnable {
    final DataChannel owner;

    ClipboardSendTask(DataChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String text = ClipboardHelper.getInstance(DataChannel.context).getText();
        // With no clipboard text nothing is sent, not even the end command.
        if (text != null) {
            String copy = text;
            // Convert bare line feeds to CRLF
            if (!copy.contains("\r")) {
                copy = copy.replaceAll("\n", "\r\n");
            }
            try {
                this.owner.clipboardBytes = copy.getBytes("UTF-16LE");
                // Two extra zero bytes terminate the UTF-16 text
                this.owner.clipboardBuffer = new byte[(this.owner.clipboardBytes.length + 2)];
                System.arraycopy(this.owner.clipboardBytes, 0, this.owner.clipboardBuffer, 0, this.owner.clipboardBytes.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Packet pack = new Packet();
            pack.type = 2;
            int left = this.owner.clipboardBuffer.length;
            pack.size = this.owner.clipboardBuffer.length + 1;
            this.owner.sendPacket(3, pack);
            int senderMaxSize = this.owner.sendBuffer.length;
            int count = 1;
            int ofs = 0;
            int curSize = 0;
            // Send the buffer in encoded chunks no larger than the send buffer
            while (left > 0) {
                int toSend = Math.min(left, senderMaxSize);
                // A new chunk array is made on the first pass and for a shorter tail, because the
                // copy uses the array's full length.
                if (count != 0 || toSend < curSize) {
                    this.owner.chunk = new byte[toSend];
                    curSize = toSend;
                    count = 0;
                }
                System.arraycopy(this.owner.clipboardBuffer, ofs, this.owner.chunk, 0, this.owner.chunk.length);
                if (this.owner.encoder == null) {
                    this.owner.encoder = new Encoder();
                }
                this.owner.encodedChunk = this.owner.encoder.encode(this.owner.chunk);
                this.owner.send(215, 2, this.owner.encodedChunk, this.owner.encodedChunk.length);
                left -= toSend;
                ofs += toSend;
                // Pauses 1 ms between chunks; an interrupt is logged and sending continues.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Shared buffers are cleared only after the last chunk, then command 4 ends the
            // transfer.
            this.owner.chunk = null;
            this.owner.encodedChunk = null;
            this.owner.clipboardBuffer = null;
            this.owner.clipboardBytes = null;
            this.owner.sendCommand(215, 4);
        }
    }
}
