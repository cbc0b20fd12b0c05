/*
 * Forwards counter-session events to the bound client as two-byte messages tagged MODE_COUNTER,
 * and drops them once the service instance has been cleared on unbind.
 */
package android.raltetix.rs.service;

import com.raltetix.rs.listener.CounterListener;

final class CounterListenerImpl implements CounterListener
{

    public final void onCounterState(final int state)
    {
        if (RemoteApiService.instance != null)
        {
            RemoteApiService.notifyCallback(new byte[] {
                    RemoteApiService.MODE_COUNTER, (byte)state
            });
        }
    }

    public final void onCounterError(final int error)
    {
        // Errors share the state layout, so only the value tells them apart; the int is cut to its
        // low 8 bits.
        if (RemoteApiService.instance != null)
        {
            RemoteApiService.notifyCallback(new byte[] {
                    RemoteApiService.MODE_COUNTER, (byte)error
            });
        }
    }
}
