/*
 * Runs one remote command on a background thread once a client callback is registered. It polls
 * the service's shared callback field every 100 ms for up to 20 rounds, about two seconds. If no
 * callback appears in that time, the command is dropped without any report.
 */
package android.raltetix.rs.service;

final class CommandThread extends Thread
{
    private final byte[] data;
    private final int size;

    CommandThread(final byte[] data, final int size)
    {
        this.data = data;
        this.size = size;
    }

    @Override
    public final void run()
    {
        try
        {
            // Waits up to 20 * 100 ms for a callback to be registered
            int count = 0;
            while (count < 20)
            {
                if (RemoteApiService.callback == null)
                {
                    sleep(100);
                    count++;
                }
                else
                {
                    // Re-enters the normal dispatch, which now finds the callback set and runs the
                    // command instead of spawning another thread.
                    RemoteApiService.processRemoteCommand(data, size);

                    break;
                }
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

    }
}
