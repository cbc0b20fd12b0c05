/*
 * Forwards connection-session events to the bound client as two-byte messages tagged MODE_CONN,
 * and drops them once the service instance has been cleared on unbind.
 */
package android.raltetix.rs.service;

import com.raltetix.rs.listener.ConnectListener;

final class ConnectListenerImpl implements ConnectListener
{

    public final void onConnectState(final int state)
    {
        if (RemoteApiService.instance != null)
        {
            RemoteApiService.notifyCallback(new byte[] {
                    RemoteApiService.MODE_CONN, (byte)state
            });
        }
    }

    public final void onConnectError(final int error)
    {
        // Errors share the state layout, so only the value tells them apart; the int is cut to its
        // low 8 bits.
        if (RemoteApiService.instance != null)
        {
            RemoteApiService.notifyCallback(new byte[] {
                    RemoteApiService.MODE_CONN, (byte)error
            });
        }
    }
}
