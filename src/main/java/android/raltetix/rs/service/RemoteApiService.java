/*
 * Bound service that takes raw command buffers from a client over binder. It decodes a type byte
 * and semicolon-separated key;value parameters, then launches IntroActivity to start a connection
 * session or a counter session. All state is static and shared by the binder thread, CommandThread
 * and the listener callbacks: instance gates the entry points, callback is the client's channel,
 * and connListener/counterListener pick the tag on outgoing statuses. A command that arrives
 * before the client registers its callback is retried by CommandThread. Statuses return to the
 * client as two-byte messages: the tag, then the status value.
 */
package android.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.Logger;

public class RemoteApiService extends Service
{
    private static final String TAG = "RemoteApiService";
    private long createdAt;
    
    private static final int MODE_NONE = 0;
    private static final int MODE_ACTIVE = 1;
    /**
     * Set to MODE_CONN (1) or MODE_COUNTER (2) by the command handlers; no code in this class
     * resets it.
     */
    public static int mode = MODE_NONE;

    /**
     * Set by onCreate and onBind and cleared by onUnbind; the entry points check it, and it
     * supplies the Context for startActivity.
     */
    public static RemoteApiService instance;
    /**
     * Set by registerCallback; while it is null, processRemoteCommand defers to CommandThread and
     * notifyCallback sends nothing.
     */
    static IRemoteApiCallback callback = null;
    private static IRemoteApi remoteApi;
    /**
     * Created once at class load and returned by every onBind, so all clients share one binder.
     */
    private static RemoteApiStub binder = new RemoteApiImpl();
    public static RemoteApiStub apiBinder;
    /**
     * Loaded in onBind; startCounterCommand reads its ssl flag, so it is available only after a
     * bind.
     */
    static SharedPreferences preferences;

    /**
     * Keys searched for by getParamValue in the parameter text of a request.
     */
    private static final String CONN_CODE_KEY = "connCode";
    private static final String SERVER_ADDR_KEY = "serverAddr";
    private static final String COUNTER_NUM_KEY = "counterNum";
    private static final String DIRECT_KEY = "direct";

    /**
     * Values of the first request byte, which select the connect or counter handler; any other
     * value is ignored.
     */
    public static final int TYPE_CONN_CODE = 0x00;
    public static final int TYPE_COUNTER = 0x01;

    public static final int STATUS_CONNECTED = 0x02;
    public static final int STATUS_DISCONNECTED = 0x03;
    public static final int STATUS_ERROR = 0x04;
    public static final int STATUS_TIMEOUT = 0x05;
    public static final int STATUS_RETRY = 0x06;

    public static final int CODE_10 = 0x0A;                        // 10
    public static final int CODE_11 = 0x0B;                        // 11
    public static final int CODE_12 = 0x0C;                        // 12

    public static final int CLOSE_REQUEST = 0x0D;                // 13

    public static final int CODE_15 = 0x0F;                        // 15
    public static final int CODE_16 = 0x10;                        // 16
    public static final int CODE_17 = 0x11;                        // 17
    public static final int CODE_18 = 0x12;                        // 18

    public static final int CODE_20 = 0x14;                        // 20
    public static final int CODE_21 = 0x15;                        // 21
    public static final int CODE_22 = 0x16;                        // 22
    public static final int CODE_23 = 0x17;                        // 23

    public static final int CODE_25 = 0x19;                        // 25

    public static final int ERROR_BUSY = 0x1A;                    // 세션 연결 중 (26)
    public static final int ERROR_UNSUPPORTED = 0x1B;            // 27

    /**
     * First byte of each message sent to the client callback, naming which session the following
     * status byte belongs to.
     */
    public static final int MODE_CONN = 0x01;
    public static final int MODE_COUNTER = 0x02;

    /**
     * After a command handler runs, at most one of these is set; which one is non-null picks the
     * tag used by sendStatus and sendStatusAndReset.
     */
    public static ConnectListenerImpl connListener;
    public static CounterListenerImpl counterListener;

    @Override
    public void onCreate()
    {
        createdAt = System.currentTimeMillis();
        instance = this;

        Logger.info(TAG, "onCreate");
        super.onCreate();

    }

    @Override
    public void onDestroy()
    {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId)
    {
        Logger.info(TAG, "onStart");
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.info(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.info(TAG, "onBind");
        // Loaded on every bind because startCounterCommand reads the ssl setting from it.
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        instance = this;
        // Returns the shared static binder, not a new object per bind.
        return binder;
    }

    @Override
    public void onRebind(Intent intent)
    {
        Logger.info(TAG, "onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        Logger.info(TAG, "onUnbind");
        clearState();

        // Service's default returns false, so onRebind is not called on a later bind.
        return super.onUnbind(intent);
    }

    private static void clearState()
    {
        // With instance null, registerCallback, processRemoteCommand, the listeners and both
        // status senders do nothing until the next onBind.
        instance = null;
        connListener = null;
        counterListener = null;
        callback = null;
    }

    private static void runDeferred(final byte[] data, final int size)
    {
        new CommandThread(data, size).start();
    }

    public static void notifyCallback(final byte[] data)
    {
        try
        {
            if (callback != null)
            {
                callback.onData(data);
            }
        }
        catch (RemoteException e)
        {
            // A RemoteException is only printed, so a dead client loses the message without
            // affecting the caller.
            e.printStackTrace();
        }
    }

    static int processRemoteCommand(final byte[] data, final int size)
    {
        Logger.info(TAG, "procRemoteCommand");

        if (instance != null)
        {
            if (callback == null)
            {
                // Without a callback, results could not reach the client, so the command is
                // retried from a background thread for up to two seconds.
                new CommandThread(data, size).start();
            }
            else
            {
                // data[0] is the request type, and an empty array throws
                // ArrayIndexOutOfBoundsException here. Example: {0x01, ...} runs
                // startCounterCommand.
                switch (data[0])
                {
                case TYPE_CONN_CODE:
                {
                    startConnectCommand(data, size);
                }

                    break;
                case TYPE_COUNTER:
                {
                    startCounterCommand(data, size);
                }
                    break;
                default:
                    break;
                }
            }
        }

        // 0 is returned on every path, including deferred and ignored commands.
        return 0;
    }

    /**
     * Finds the first ';' after the key's first occurrence and returns the text up to the next
     * ';'. Example: for "connCode;1234;serverAddr;h;" and "connCode", the key is at 0, index is 8,
     * and the result is substring(9, 13) = "1234". Returns null when the key is absent; a value
     * with no closing ';' makes substring throw StringIndexOutOfBoundsException.
     */
    static String getParamValue(final String data, final String param)
    {
        String value = null;

        if (data.contains(param))
        {
            int index = data.indexOf(";", data.indexOf(param));
            value = data.substring(index + 1, data.indexOf(";", index + 1));
        }

        return value;
    }

    private static void startConnectCommand(final byte[] data, final int size)
    {
        // The listener for this mode is set before the busy checks, so sendStatusAndReset tags its
        // rejection with MODE_CONN. The other listener is cleared so that only one tag is sent.
        mode = MODE_CONN;
        connListener = new ConnectListenerImpl();
        counterListener = null;

        if (ServiceBindManager.sessionConnected)
        {
            // An active session rejects the request with ERROR_BUSY (26), and the reset clears
            // both listeners so no later events are forwarded.
            sendStatusAndReset(ERROR_BUSY);
            return;
        }

        if (AppConfig.restrictedMode && !ServiceBindManager.sessionConnected)
        {
            // In restricted mode the request is answered with ERROR_UNSUPPORTED (27) and no
            // activity starts.
            sendStatusAndReset(ERROR_UNSUPPORTED);
            return;
        }

        // The first five bytes are a header, byte 0 being the type. The rest is parameter text
        // decoded with the platform default charset. size must be at least 5 and within the array,
        // or the String constructor throws.
        String params = new String(data, 5, size - 5);

        String connCode = getParamValue(params, CONN_CODE_KEY);
        String serverAddr = getParamValue(params, SERVER_ADDR_KEY);
        Intent introIntent = new Intent(instance, IntroActivity.class);
        introIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is required because a Service context has no activity task to start into.
        introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // A missing key just leaves its extra out of the intent.
        if (connCode != null)
        {
            introIntent.putExtra("conncode", connCode);
        }

        if (serverAddr != null)
        {
            introIntent.putExtra("serveraddr", serverAddr);
        }

        instance.startActivity(introIntent);
    }

    private static void startCounterCommand(final byte[] data, final int size)
    {
        // The listener for this mode is set before the checks, so a rejection is tagged
        // MODE_COUNTER; the connect listener is cleared.
        mode = MODE_COUNTER;
        counterListener = new CounterListenerImpl();
        connListener = null;

        if (ServiceBindManager.sessionConnected)
        {
            // 처리 사용중
            sendStatusAndReset(ERROR_BUSY);
            return;
        }

        if (AppConfig.restrictedMode && !ServiceBindManager.sessionConnected)
        {
            sendStatusAndReset(ERROR_UNSUPPORTED);
            return;
        }

        // Same five-byte header and size precondition as in startConnectCommand.
        String params = new String(data, 5, size - 5);

        String counterNum = getParamValue(params, COUNTER_NUM_KEY);
        String serverAddr = getParamValue(params, SERVER_ADDR_KEY);

        // directConnect is rewritten on every counter command: only the exact text "true" sets it,
        // and a missing or different value clears it.
        if ("true".equals(getParamValue(params, DIRECT_KEY)))
        {
            AppConfig.directConnect = true;
        }
        else
        {
            AppConfig.directConnect = false;
        }

        Intent introIntent = new Intent(instance, IntroActivity.class);
        introIntent.setAction(Intent.ACTION_MAIN);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Both the help type and the counter key are added only when a counter number is present.
        if (counterNum != null)
        {
            introIntent.putExtra("type", "help");
        }

        if (counterNum != null)
        {
            introIntent.putExtra("counterkey", counterNum);
        }

        if (serverAddr != null)
        {
            introIntent.putExtra("serveraddr", serverAddr);
        }

        // ssl comes from the preferences loaded in onBind and defaults to false.
        introIntent.putExtra("ssl", preferences.getBoolean("ssl", false));
        instance.startActivity(introIntent);
    }

    /**
     * Sends the status under the tag of each listener that is set, and keeps the listeners so
     * further statuses follow. The (byte) cast keeps only the low 8 bits, so values above 127
     * arrive as negative bytes.
     */
    public static void sendStatus(final int status)
    {
        if (instance != null)
        {
            if (connListener != null)
            {
                
                if(instance != null)
                {
                    notifyCallback(new byte[] {
                            MODE_CONN, (byte)status
                    });
                }
            }

            if (counterListener != null)
            {
                
                if(instance != null)
                {
                    notifyCallback(new byte[] {
                            MODE_COUNTER, (byte)status
                    });
                }
            }

            // CLOSE_REQUEST (13) is still delivered first, then both listeners are cleared and
            // later statuses are dropped.
            if (status == CLOSE_REQUEST)
            {
                connListener = null;
                counterListener = null;
            }
        }
    }

    /**
     * Like sendStatus, but it always clears both listeners after sending, making this status the
     * last message for the session; both command handlers use it for their rejections.
     */
    public static void sendStatusAndReset(final int status)
    {
        if (instance != null)
        {
            if (connListener != null)
            {
                if(instance != null)
                {
                    notifyCallback(new byte[] {
                            MODE_CONN, (byte)status
                    });
                }
                
            }

            if (counterListener != null)
            {
                if(instance != null)
                {
                    notifyCallback(new byte[] {
                            MODE_COUNTER, (byte)status
                    });
                }
                
                
            }

            connListener = null;
            counterListener = null;
        }
    }
}
