/*
 * Service-side binder implementation that records the client callback and hands each request
 * buffer to RemoteApiService for dispatch.
 */
package android.raltetix.rs.service;

import com.raltetix.rs.util.Logger;

final class RemoteApiImpl extends RemoteApiStub
{
    @Override
    public final void registerCallback(final IRemoteApiCallback cb)
    {
        // Registration is ignored while no service instance is set, for example after onUnbind has
        // cleared it.
        if (RemoteApiService.instance != null)
        {
            RemoteApiService.apiBinder = this;
            Logger.info("RemoteApiService", "registerCallback");

            RemoteApiService.callback = cb;
        }
    }

    @Override
    public final int handleRequest(final byte[] bundle, final int bundleSize)
    {
        // The dispatcher returns 0 on every path, so the client learns results only through its
        // callback.
        return RemoteApiService.processRemoteCommand(bundle, bundleSize);
    }
}
