package com.raltetix.rsperm;

import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

final class SrnCallbackHandler extends SrnMessageHandler {

	final RemoteSrnCaller owner;

	SrnCallbackHandler(RemoteSrnCaller caller) {
		owner = caller;
	}

	@Override
	public final int extractCode(byte[] bytes) {
		return -1234;
	}

	@Override
	public final void onMessage(byte[] bytes) {
		boolean processed = false;
		int code = ByteUtil.getInt(bytes, 0);

		Logger.info("BindSrnCaller", "srn.code : " + code);
		switch (code) {
			case RemoteSrnCaller.CODE_SRN_BUFFER:

				if (bytes.length < 9) {
					processed = true;
					break;
				}
				if (bytes[4] == 0) {
					int totalBytes = ByteUtil.getInt(bytes, 5);
					if (totalBytes < 0) {
						processed = true;
						break;
					}
					RemoteSrnCaller.receivedBytes = 0;
					RemoteSrnCaller.expectedBytes = totalBytes;
					RemoteSrnCaller.assembledBuffer = new byte[RemoteSrnCaller.expectedBytes];
					int copyLength = Math.min(RemoteSrnCaller.expectedBytes,
							bytes.length - 9);
					System.arraycopy(bytes, 9, RemoteSrnCaller.assembledBuffer, 0,
							copyLength);
					RemoteSrnCaller.receivedBytes += copyLength;
				} else if (bytes[4] == 1) {
					int copyLength = Math.min(RemoteSrnCaller.expectedBytes - RemoteSrnCaller.receivedBytes,
							bytes.length - 14);
					if (RemoteSrnCaller.assembledBuffer != null && copyLength > 0
							&& RemoteSrnCaller.receivedBytes >= 0
							&& RemoteSrnCaller.receivedBytes + copyLength <= RemoteSrnCaller.assembledBuffer.length) {
						System.arraycopy(bytes, 5, RemoteSrnCaller.assembledBuffer, RemoteSrnCaller.receivedBytes,
								copyLength);
						RemoteSrnCaller.receivedBytes += copyLength;
					}
				}
				if (RemoteSrnCaller.receivedBytes == RemoteSrnCaller.expectedBytes) {
					if (RemoteSrnCaller.dataListener != null) {
						RemoteSrnCaller.dataListener.onData(RemoteSrnCaller.assembledBuffer);
					}
				}
				processed = true;
				break;
			case 7:
				RemoteSrnCaller.queueFtpData(bytes, 4);
				processed = true;
				break;
			case 11:
				RemoteSrnCaller.queueFileData(bytes, 4);
				processed = true;
				break;
			case 4:
				RemoteSrnCaller.queueSrnData(bytes, 4);
				processed = true;
				break;
			case RemoteSrnCaller.CODE_DUMP_COMPLETE:
				Logger.info("BindSrnCaller", "DUMPFILE_CREATION_COMPLETE");
				AppUtil.onDumpCreated();
				processed = true;
				break;
			case RemoteSrnCaller.CODE_DUMP_ERROR:
				Logger.error("BindSrnCaller", "DUMPFILE_CREATION_ERROR");
				AppUtil.handler.sendEmptyMessage(4);
				processed = true;
				break;
		}
		// callback message
		if (!processed && owner.observer != null && owner.callbackTarget != null) {
			owner.observer.dispatch(owner.callbackTarget, code);
		}
	}

}
