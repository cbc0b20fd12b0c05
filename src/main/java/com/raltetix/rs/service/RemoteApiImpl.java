package com.raltetix.rs.service;

import com.raltetix.rs.util.Logger;

final class RemoteApiImpl extends RemoteApiStub {

	final RemoteApiService service;
	RemoteApiImpl(final RemoteApiService service) {
		this.service = service;
	}
	
	@Override
	public final void registerCallback(final RemoteApiCallback callback) {
	    Logger.debug(RemoteApiService.class.getSimpleName(), "registerCallback");
		service.callback = callback;
	}
	@Override
	public final int sendData(final byte[] data, final int length) {
	    Logger.debug(RemoteApiService.class.getSimpleName(), "remoteCommand");
		switch (data[0]) {
			case 0: {
				RemoteApiService.handleRemoteStop();
				break;
			}
			case 1: {
				RemoteApiService.handleRemoteStart();
				break;
			}
		}
		return 0;
	}
}
