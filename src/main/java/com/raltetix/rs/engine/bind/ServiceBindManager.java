package com.raltetix.rs.engine.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.raltetix.rs.service.RemoteApiService;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.ConnectionListener;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.receiver.DataReceiver;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.receiver.NetworkStateMonitor;
import com.raltetix.rs.remote.engine.session.SessionCore;
import com.raltetix.rs.remote.handler.FtpChannel;
import com.raltetix.rs.remote.handler.FileChannel;
import com.raltetix.rs.remote.handler.DataChannel;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.FileUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.SessionStatus;
import com.raltetix.rsperm.PermissionEngine;
import com.raltetix.rsperm.RemoteSrnCaller;
import com.raltetix.uinput.UInputBinder;

import java.io.UnsupportedEncodingException;

public final class ServiceBindManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSED = 3;
    private static final int MODE_NONE = 0;
    private static final int MODE_BIND = 1;
    private static final int MODE_PERM = 2;
    private static final int ENGINE_VERSION_BASE = 103;
    /**
     * These values reuse 0 to 2 from the public states above. STATE_BIND marks a successful step
     * inside bindEngineServices.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_BIND = 1;
    private static final int STATE_RECONNECT = 2;
    private static final String TAG = "ServiceBind";
    private static final int VERSION_MIN = 103;
    private static final int VERSION_LEGACY_MAX = 201;
    private static final int VERSION_NEW = 202;
    /**
     * The binder and engine fields are static, so they outlive clearInstance and are shared with
     * any new instance until closeEngineSession clears them.
     */
    private static ServiceBindManager instance;
    private static com.raltetix.rs.binder.InputBinder uinputBinder = null;
    private static com.raltetix.rs.caller.ScreenCaller srnBinder;
    private static com.raltetix.rs.caller.ScreenCaller permBinder;
    private static NetworkStateMonitor networkMonitor;
    public static final String PERM_SERVICE_ACTION = "com.raltetix.rsperm.i";
    public static final String PERM_SERVICE_XIAOMI = "com.raltetix.rsperm.xiaomi";
    public static PermissionEngine permEngine;
    public static com.raltetix.usb.UsbEngine usbEngine;
    public static SessionCore sessionCore;
    public static boolean engineRunning;
    public static boolean sessionConnected; // true when connected
    public static int launchCount = 0;
    /**
     * The last engine code StubCallbackHandler recorded (it skips code 6 and unknown codes; reset to 0
     * when the engine session closes), package-visible so that it can read and set it.
     */
    static int lastCode = 0;
    static boolean reconnecting = false;
    private boolean closing; // set once a close has started
    private boolean permissionChecked;
    private boolean permissionFileExists;
    long lastActionTime, currentTime;
    private ConnectionListener listener = null;
    private boolean bindInProgress = false;
    private boolean launched = false;
    private boolean udsEnabled = false;

    Context context;
    public String srnLibPath, uinputLibPath, appSrnLibPath, appUinputLibPath, combinedLibPath;
    public String[] blockedModels = {"GT-S5830", "GT-S5830B", "GT-S5830C", "GT-S5830D", "GT-S5830G",
        "GT-S5830i", "GT-S5830J", "GT-S5830K", "GT-S5830L", "GT-S5830M", "GT-S5830P",
        "GT-S5830T", "GT-S5830V", "GT-S5831i", "GT-S5839i"};
    public DataChannel dataChannel;
    public FtpChannel ftpChannel;
    public FileChannel fileChannel;
    private com.raltetix.rs.engine.bind.ConnectionListener pendingListener = null;
    /**
     * The same handler is given to every binder and engine created here, so all engine messages
     * arrive in one place.
     */
    private MessageListener messageListener = new StubCallbackHandler(this);

    public static boolean isDisconnected() {
        // True only when all four engine handles are null. The input binder is not checked.
        return srnBinder == null && permEngine == null && usbEngine == null && permBinder == null;
    }

    private static boolean isBound() {
        return permBinder != null && permBinder.isConnected()
            || srnBinder != null && srnBinder.isConnected()
            && uinputBinder != null && uinputBinder.bind();
    }

    private ServiceBindManager(Context context) {
        String systemSrnPath, systemCombinedPath;

        reconnecting = false;
        this.context = context;

        sessionConnected = false;

        boolean neonSupported = AppUtil.isNeonSupported();
        // NEON-capable devices use the _neon variant of the combined library, both under
        // /system/lib and in the app-private lib directory.
        systemCombinedPath = neonSupported ? "/system/lib/libpsrn_neon.so" : "/system/lib/libpsrn.so";
        systemSrnPath = "/system/lib/libjsrn.so";
        String systemUinputPath = "/system/lib/libjuinput.so";
        String appLibDir = "/data/data/" + this.context.getPackageName() + "/lib/";
        srnLibPath = appLibDir + "libjsrn.so";
        uinputLibPath = appLibDir + "libjuinput.so";
        appSrnLibPath = appLibDir + "libjsrn.so";
        appUinputLibPath = appLibDir + "libjuinput.so";
        combinedLibPath = neonSupported ? appLibDir + "libpsrn_neon.so"
                : appLibDir + "libpsrn.so";

        // The screen and input libraries are resolved as a pair. If either app-private copy is
        // missing, both switch to the system copies, and if either system copy is missing, both
        // become null.
        if (!FileUtil.exists(srnLibPath) || !FileUtil.exists(uinputLibPath)) {
            if (FileUtil.exists(systemSrnPath) && FileUtil.exists(systemUinputPath)) {
                srnLibPath = systemSrnPath;
                uinputLibPath = systemUinputPath;
            } else {
                srnLibPath = null;
                uinputLibPath = null;
            }
        }

        // The combined library is resolved on its own. It can be present while the pair is null,
        // or the reverse.
        if (!FileUtil.exists(combinedLibPath)) {
            if (FileUtil.exists(systemCombinedPath)) {
                combinedLibPath = systemCombinedPath;
            } else {
                combinedLibPath = null;
            }
        }

        // Startup is aborted only when neither the pair nor the combined library is available. The
        // cast requires the context to be an Activity on this path, or it throws
        // ClassCastException.
        if ((uinputLibPath == null || srnLibPath == null) && (combinedLibPath == null)) {
            AppUtil.showMessage("System Library load error\n[" + appLibDir + "]");
            Logger.error(TAG, "So does not find.");
            ((Activity) this.context).finish();
            // finish() alone would leave the process running. The exit ends it after the message
            // is shown.
            System.exit(0);
        }

        Logger.info(TAG, "sp : " + srnLibPath);
        Logger.info(TAG, "ip : " + uinputLibPath);
        Logger.info(TAG, "cp : " + combinedLibPath);

        dataChannel = new DataChannel(context);
        ftpChannel = new FtpChannel(context);
        fileChannel = new FileChannel(context);
    }

    /**
     * Runs the same lookup as the constructor and overwrites all five path fields, including a
     * switch to app paths made by a successful bind.
     */
    private void resolveLibPaths() {
        String systemSrnPath, systemCombinedPath;

        boolean neonSupported = AppUtil.isNeonSupported();
        systemCombinedPath = neonSupported ? "/system/lib/libpsrn_neon.so" : "/system/lib/libpsrn.so";
        systemSrnPath = "/system/lib/libjsrn.so";
        String systemUinputPath = "/system/lib/libjuinput.so";
        String appLibDir = "/data/data/" + context.getPackageName() + "/lib/";
        srnLibPath = appLibDir + "libjsrn.so";
        uinputLibPath = appLibDir + "libjuinput.so";
        appSrnLibPath = appLibDir + "libjsrn.so";
        appUinputLibPath = appLibDir + "libjuinput.so";
        combinedLibPath = neonSupported ? appLibDir + "libpsrn_neon.so"
                : appLibDir + "libpsrn.so";

        if (!FileUtil.exists(srnLibPath) || !FileUtil.exists(uinputLibPath)) {
            if (FileUtil.exists(systemSrnPath) && FileUtil.exists(systemUinputPath)) {
                srnLibPath = systemSrnPath;
                uinputLibPath = systemUinputPath;
            } else {
                srnLibPath = null;
                uinputLibPath = null;
            }
        }

        if (!FileUtil.exists(combinedLibPath)) {
            if (FileUtil.exists(systemCombinedPath)) {
                combinedLibPath = systemCombinedPath;
            } else {
                combinedLibPath = null;
            }
        }

        if ((uinputLibPath == null || srnLibPath == null) && (combinedLibPath == null)) {
            AppUtil.showMessage("System Library load error\n[" + appLibDir + "]");
            Logger.error(TAG, "So does not find.");
            ((Activity) context).finish();
            System.exit(0);
        }

        Logger.info(TAG, "sp : " + srnLibPath);
        Logger.info(TAG, "ip : " + uinputLibPath);
        Logger.info(TAG, "cp : " + combinedLibPath);
    }

    private void updateContext(Context ctx) {
        context = ctx;
        DataChannel.setContext(ctx);
    }

    public final void setListener(ConnectionListener listener) {
        this.listener = listener;
        if (this.dataChannel != null) {
            this.dataChannel.setListener(listener);
        }
    }

    private static int getBindMode() {
        return permBinder != null ? MODE_PERM
               : (srnBinder != null && uinputBinder != null) ? MODE_BIND : MODE_NONE;
    }

    private static int getEngineVersion() {
        return permBinder == null ? 0 : permBinder.getConnectionInfo().versionCode;
    }

    public static String getEngineName() {
        // Only valid while a permission binder is held; permBinder is dereferenced directly.
        return permBinder.getConnectionInfo().packageName;
    }

    public static boolean isLegacyEngine() {
        int mode = getBindMode();
        int version = getEngineVersion();
        if (mode == MODE_PERM && version >= ENGINE_VERSION_BASE
            && version <= VERSION_LEGACY_MAX) {
            return true;
        }
        return false;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static boolean supportsNewProtocol() {
        return getEngineVersion() >= VERSION_NEW;
    }

    public static ParcelFileDescriptor openDescriptor(String path) {
        ParcelFileDescriptor result = null;
        try {
            // Returns null when no screen binder exists or when opening throws. The exception is
            // only printed.
            if (srnBinder != null) {
                result = srnBinder.openRemoteFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private com.raltetix.rs.message.MessageDispatcher getSessionObserver() {
        // Returns null until a listener is set. Binders and engines created before setListener get
        // a null observer.
        if (this.listener != null) {
            return listener.getMessageDispatcher();
        }
        return null;
    }

    private static boolean isUnsupported() {
        return false;
    }

    private static boolean isDisabled() {
        return false;
    }

    public static ServiceBindManager getCurrentInstance() {
        return instance;
    }

    public static ServiceBindManager getInstance(Context ctx) {
        // Created lazily. A null ctx never creates an instance, so stopService can ask for the
        // current one without making a new one.
        if (instance == null && ctx != null) {
            instance = new ServiceBindManager(ctx);
            Logger.info(TAG, "new ServicBind");
        }
        return instance;
    }

    public final void requestBind() {
        bindEngineServices();
    }

    private void bindEngineServices() {
        Logger.info(TAG, "procBindEngine");

        // Bind order: the two aa packages, then rspermission, rsperm and rsperm.lge, and finally a
        // separate screen and input binder pair.
        if (bindRspermEx("com.raltetix.rsperm.aa.first", PERM_SERVICE_ACTION)) {
            return;
        }

        if (bindRspermEx("com.raltetix.rsperm.aa.second", PERM_SERVICE_ACTION)) {
            return;
        }

        int carrierResult;
        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rspermission", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            // The permission caller also serves as the screen binder, so calls made through
            // srnBinder (initSession, openDescriptor, registerCallback, sendBytes) reach the same
            // object. A failed bind clears both fields together so they never point at different
            // objects.
            srnBinder = permBinder;
        }
        // Each fallback step only builds a new caller when permBinder is null, so a failed step
        // must null it; otherwise the next step would retry the old caller instead of trying its
        // own package. The first step that binds returns, and later steps are skipped.
        if (permBinder.isConnected()) {
            carrierResult = STATE_BIND;
            Logger.info(TAG, "bindServiceExCarrier bind success");
        } else {
            Logger.info(TAG, "bindServiceExCarrier bind fail");
            permBinder = null;
            srnBinder = null;
            uinputBinder = null;
            carrierResult = STATE_NONE;
        }
        if (carrierResult != STATE_NONE) {
            return;
        }

        int manuResult;
        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            manuResult = STATE_BIND;
            Logger.info(TAG, "bindServiceExManu bind success");
        } else {
            Logger.info(TAG, "bindServiceExManu bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
            manuResult = STATE_NONE;
        }
        if (manuResult != STATE_NONE) {
            return;
        }

        int lgeResult;
        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.lge", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            lgeResult = STATE_BIND;
            Logger.info(TAG, "bindServiceExLGE bind success");
        } else {
            Logger.info(TAG, "bindServiceExLGE bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
            lgeResult = STATE_NONE;
        }
        if (lgeResult != STATE_NONE) {
            return;
        }

        if (uinputBinder == null) {
            uinputBinder = new UInputBinder(context);
        }
        if (srnBinder == null) {
            srnBinder = new com.raltetix.srn.SrnBinder(context, getSessionObserver());
            srnBinder.setMessageListener(messageListener);
        }
        // Both binders must bind. The && skips srnBinder.bind() once uinput fails, and both fields
        // are cleared so getBindMode and isConnected see no half-bound pair.
        if (uinputBinder.bind() && srnBinder.isConnected()) {
            Logger.info(TAG, "bindServiceLGE bind success");
        } else {
            Logger.info(TAG, "bindServiceLGE bind fail");
            uinputBinder = null;
            srnBinder = null;
        }
    }

    private boolean isModelAllowed() {
        boolean ok = true;

        String model = Build.MODEL;
        for (String name : this.blockedModels) {
            // Exact, case-sensitive match against Build.MODEL.
            if (name.equals(model)) {
                ok = false;
                break;
            }
        }

        return ok;
    }

    public final void openSession(Context ctx) throws RemoteException, AgentException, UnsupportedEncodingException {
        updateContext(ctx);
        // A USB engine takes priority over any bound service or permission engine.
        if (isUsbSessionActive()) {
            usbEngine.prepare();
            // One network monitor is created and reused. releaseReceiver unregisters it and nulls
            // it so the next start makes a new one.
            if (networkMonitor == null) {
                networkMonitor = new NetworkStateMonitor(context, this);
            }
            usbEngine.start();
        } else if (isConnected()) {
            startSession(STATE_IDLE);
        } else {
            // caches the combination-file check
            isCombinationAvailable();
            startEngineSession(STATE_IDLE);
        }
    }

    public final void resumeSession(Context ctx) throws RemoteException, AgentException, UnsupportedEncodingException {
        updateContext(ctx);
        if (isConnected()) {
            startSession(STATE_CONNECTED);
        } else if (isCombinationAvailable()) {
            startEngineSession(STATE_CONNECTED);
        } else {
            startEngineSession(STATE_CONNECTED);
        }
        reconnecting = false;
    }

    public final void manualReconnect() throws RemoteException, AgentException, UnsupportedEncodingException {
        Logger.info(TAG, "ConnManager makeManualReconnection");
        if (isConnected()) {
            Logger.info(TAG, "ConnManager makeManualReconnection makeSessionBind");
            startSession(STATE_CONNECTING);
        } else {
            // caches the combination-file check
            isCombinationAvailable();
            Logger.info(TAG, "ConnManager makeManualReconnection makeSessionPermission");
            startEngineSession(STATE_CONNECTING);
        }
    }

    private boolean startSession(int mode) throws RemoteException, AgentException, UnsupportedEncodingException {
        // Permission path: the device is created through the caller, and the srnBinder used below
        // is the same object.
        if (permBinder != null && permBinder.isConnected()) {
            if (permBinder.sendOptions()) {
                Logger.info(TAG, "ConnManager makeSessionBind mIBindPerm.makeDevice()");
                Logger.info(TAG, "ServiceBind makeSessionBind makeDevice is success");
            } else {
                Logger.info(TAG, "ServiceBind makeSessionBind makeDevice is fail");
            }
        } else {
            // Screen and input path: without both binders nothing is started and false is
            // returned.
            if (uinputBinder == null || srnBinder == null) {
                return false;
            }

            if (uinputBinder.supportsUdsServer()) {
                Logger.debug(TAG, "isEnableUDSServer(" + udsEnabled + ")");
                // The UDS server is enabled at most once per connection. udsEnabled stays true
                // until disconnect clears it, and a failure is retried on the next call.
                if (udsEnabled == false) {
                    udsEnabled = uinputBinder.enableUdsServer("com.raltetix.rs");
                }

                if (udsEnabled == false) {
                    Logger.error(TAG, "UInput enableUdsServer fail");
                } else {
                    Logger.info(TAG, "UInput enableUdsServer success");
                }
            }
        }

        srnBinder.initScreenInfo();
        if (networkMonitor == null) {
            networkMonitor = new NetworkStateMonitor(context, this);
        }

        // IDLE starts a new session, CONNECTING a manual reconnect and CONNECTED an auto
        // reconnect. Any other value starts nothing but still returns true.
        switch (mode) {
        case STATE_IDLE:
            srnBinder.connect();
            break;

        case STATE_CONNECTING:
            srnBinder.manualReconnect();
            break;

        case STATE_CONNECTED:
            srnBinder.reconnectSession();
            break;
        }

        return true;
    }

    private boolean startUsbSession() {
        usbEngine.prepare();
        if (networkMonitor == null) {
            networkMonitor = new NetworkStateMonitor(context, this);
        }
        usbEngine.start();
        return true;
    }

    private boolean startEngineSession(int mode) throws AgentException {
        boolean result = false;

        // Requires permEngine to have been created by launchEngine or loadPermEngine. For a mode
        // outside the three states, it returns false.
        permEngine.prepare();
        if (networkMonitor == null) {
            networkMonitor = new NetworkStateMonitor(context, this);
        }
        switch (mode) {
        case STATE_IDLE:
            result = permEngine.startNewSession();
            break;

        case STATE_CONNECTING:
            result = permEngine.startManualReconnect();
            break;

        case STATE_CONNECTED:
            result = permEngine.startAutoReconnect();
            break;
        }

        return result;
    }

    private boolean startSessionAuto() throws RemoteException, AgentException, UnsupportedEncodingException {
        boolean launched = false;
        if (isUsbSessionActive()) {
            launched = startUsbSession();
        } else if (isConnected()) {
            launched = startSession(STATE_IDLE);
        } else if (isCombinationAvailable()) {
            launched = startEngineSession(STATE_IDLE);
        } else {
            launched = startEngineSession(STATE_IDLE);
        }
        return launched;
    }

    private boolean reconnectSession() throws RemoteException, AgentException, UnsupportedEncodingException {
        boolean launched = false;
        Logger.info(TAG, "ConnManager makeManualReconnection");
        if (isConnected()) {
            Logger.info(TAG, "ConnManager makeManualReconnection makeSessionBind");
            launched = startSession(STATE_CONNECTING);
        } else if (isCombinationAvailable()) {
            Logger.info(TAG, "ConnManager makeManualReconnection makeSessionPermission");
            launched = startEngineSession(STATE_CONNECTING);
        } else {
            Logger.info(TAG, "ConnManager makeManualReconnection makeSessionPermission");
            launched = startEngineSession(STATE_CONNECTING);
        }
        return launched;
    }

    private boolean restartSessionAlt() throws RemoteException, AgentException, UnsupportedEncodingException {
        boolean ok = false;
        if (isConnected()) {
            startSession(STATE_CONNECTED);
        } else if (isCombinationAvailable()) {
            startEngineSession(STATE_CONNECTED);
        } else {
            startEngineSession(STATE_CONNECTED);
        }
        reconnecting = false;
        return ok;
    }

    /**
     * Both saved ids must be non-empty. A missing key reads as "", which counts as absent.
     */
    private static boolean hasSavedReconnectInfo() {
        SharedPreferences prefs = AppUtil.appContext.getSharedPreferences("reconnect.info",
            Activity.MODE_PRIVATE);
        String savedRoomId = prefs.getString("roomid", "");
        String savedAgentId = prefs.getString("agentid", "");
        return savedRoomId.length() > 0 && savedAgentId.length() > 0;
    }

    static void updateState(int targetState) {
        // The state only moves to the target from states 1 or 5. Any other current state resets it
        // to 0, whatever the target. The disconnected flag is cleared only when the target is
        // STATE_CONNECTED.
        switch (SessionStatus.state) {
        case 1:
        case 5:
            if (targetState == STATE_CONNECTED) {
                AppConfig.disconnected = false;
            }
            SessionStatus.state = targetState;
            break;
        default:
            SessionStatus.state = 0;
            break;
        }
    }

    void onSessionConnected() {
        // Clears the retry bookkeeping before broadcasting, so receivers of the connected
        // broadcast see a fresh retry state.
        AppConfig.disconnected = false;
        AppConfig.retryPending = false;
        SessionStatus.retryStartTime = 0;

        DataChannel.resetSendFailCount();
        DataChannel.onConnected();
        sessionConnected = true;
        context.sendBroadcast(new Intent("android.intent.action.raltetix.connected"));
        RemoteApiService.sendStatus(RemoteApiService.STATUS_CONNECTED);
    }

    static void onSessionDisconnected() {
        // Records when the link dropped and the network state at that moment, and clears the
        // previous error text.
        AppConfig.disconnected = true;
        SessionStatus.networkState = AppUtil.getNetworkState();
        SessionStatus.disconnectedAt = System.currentTimeMillis();
        SessionStatus.lastError = "";
        RemoteApiService.sendStatus(RemoteApiService.STATUS_DISCONNECTED);
    }

    public static void stopService() {
        // Uses getInstance(null) so that no manager is created just to stop it. The agent service
        // is told to close either way.
        if (getInstance(null) != null) {
            getInstance(null).disconnect();
        }
        stopAgentService();
    }

    static void stopAgentService() {
        Intent serviceIntent = new Intent(AppUtil.appContext, AgentService.class);
        // The service reads the "close" type to shut down.
        serviceIntent.putExtra("type", "close");
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.appContext.startService(serviceIntent);
        AppUtil.appContext.stopService(new Intent(AppUtil.appContext, SupportService.class));
        AppUtil.mainHandler.sendEmptyMessage(4);
    }

    boolean checkThrottle() {
        currentTime = System.currentTimeMillis();
        // More than 1500 ms since the last pass; this pass becomes the new reference time.
        if (currentTime > lastActionTime + 1500) {
            lastActionTime = currentTime;
            return true;
        }
        return false;
    }

    public final void setLastTime(long time) {
        // Setting 0 lets the next checkThrottle pass. A future time blocks it until 1500 ms after
        // that time.
        this.lastActionTime = time;
    }

    private void resetSession() {
        // Tears down the handler, receiver and connection like disconnect, but leaves the engine
        // binders open and sends no status.
        if (dataChannel.sessionHandler != null) {
            dataChannel.sessionHandler.stop();
        }
        try {
            releaseReceiver();
        } catch (Exception e) {
            // ignore
        }
        instance = null;
        dataChannel.close();
    }

    public final void disconnect() {
        // closing is set once and never cleared in this class. Clearing instance below makes the
        // next getInstance build a fresh manager with closing false. A repeated call on this
        // object does nothing.
        if (closing == false) {
            closing = true;
            udsEnabled = false;

            // The end-of-session message goes out only while the session is up, and before
            // dataChannel.close(), so the connection can still carry it.
            if (sessionConnected) {
                dataChannel.sendCommand(200, 8);
                OperationRecord.getInstance().recordOperation(OperationRecord.TYPE_RC_END);
            }
            RemoteApiService.sendStatus(RemoteApiService.CLOSE_REQUEST);
            engineRunning = false;

            if (dataChannel.sessionHandler != null) {
                dataChannel.sessionHandler.stop();
            }
            try {
                releaseReceiver();
            } catch (Exception e) {
                // ignore
            }
            instance = null;

            dataChannel.close();

            // The engine handles are static and are closed last, after the connection manager.
            // closeEngineSession also clears sessionConnected.
            closeEngineSession();
        }
    }

    public final void disconnectAndReconnect() {
        if (closing == false) {
            // Set before shutdown starts. It is cleared again by resumeSession, by
            // restartSessionAlt or by the next constructor.
            reconnecting = true;
            if (dataChannel.sessionHandler != null) {
                dataChannel.sessionHandler.stop();
            }
            releaseReceiver();
            engineRunning = false;

            closing = true;

            closeEngineSession();
            instance = null;

            // closeForReconnect is used instead of close, and no end-of-session message or status
            // is sent.
            dataChannel.closeForReconnect();
        }
    }

    private static void closeEngineSession() {
        Logger.info(TAG, "closeEngineSession");

        if (srnBinder != null) {
            srnBinder.release();
        }
        if (uinputBinder != null) {
            uinputBinder.close();
        }
        if (sessionCore != null) {
            SessionCore.release();
        }
        if (permEngine != null) {
            permEngine.close();
        }
        if (usbEngine != null) {
            usbEngine.close();
        }
        // All handles are cleared after closing so that isDisconnected() becomes true and the next
        // launch builds new binders. The fields are static, so this affects every instance.
        srnBinder = null;
        uinputBinder = null;
        permBinder = null;
        permEngine = null;
        usbEngine = null;
        sessionCore = null;
        DataChannel.current = null;

        sessionConnected = false;
        lastCode = 0;
    }

    private static void releaseReceiver() {
        if (networkMonitor != null) {
            networkMonitor.unregisterForNetBroadcasts();
            networkMonitor = null;
        }
    }

    public final boolean isConnected() {
        boolean connected = false;

        // A bound permission caller takes priority. The screen and input path also needs a
        // resolved screen library path.
        if (permBinder != null && permBinder.isConnected()) {
            connected = true;
        } else if (uinputBinder != null && srnBinder != null
                   && uinputBinder.isReady() && srnBinder.isBound()) {
            connected = hasSrnLib();
        } else {
            connected = false;
        }

        return connected;
    }

    public static boolean isUsbSessionActive() {
        return usbEngine != null;
    }

    public final boolean isCombinationAvailable() {
        // The result is computed once and cached for the life of this instance. Nothing here
        // resets permissionChecked, so a library or permission file that appears later is only
        // seen by a new instance.
        if (permissionChecked == false) {
            // Both the combined library and the permission XML must exist. A missing combined
            // library alone makes this false.
            if (hasCombinedLib() && FileUtil.exists("/etc/permissions/rsperm.xml")) {
                permissionFileExists = true;
            } else {
                permissionFileExists = false;
            }
            permissionChecked = true;
        }

        return permissionFileExists;
    }

    private boolean hasSrnLib() {
        return srnLibPath != null;
    }

    private boolean hasCombinedLib() {
        return combinedLibPath != null;
    }

    private void bindAndAttachListener(com.raltetix.rs.engine.bind.ConnectionListener listener) {
        // Binding is attempted only when the combination files are absent. In that case the
        // listener is attached to each binder that reports bound.
        if (!isCombinationAvailable()) {
            bindEngineServices();
            this.pendingListener = listener;
            if (srnBinder != null) {
                if (srnBinder.isConnected()) {
                    srnBinder.setConnectionListener(pendingListener);
                }
                if (uinputBinder != null && uinputBinder.bind()) {
                    uinputBinder.setBinderListener(pendingListener);
                }
            }
        }
    }

    private void attachListener(com.raltetix.rs.engine.bind.ConnectionListener listener) {
        // The listener is kept even when no binder exists yet, and getPendingListener returns it
        // later.
        this.pendingListener = listener;
        if (srnBinder != null) {
            if (srnBinder.isConnected()) {
                srnBinder.setConnectionListener(pendingListener);
            }
            if (uinputBinder != null && uinputBinder.bind()) {
                uinputBinder.setBinderListener(pendingListener);
            }
        }
    }

    private com.raltetix.rs.engine.bind.ConnectionListener getPendingListener() {
        return pendingListener;
    }

    public final boolean launchEngine() {
        boolean launched = false;

        Logger.info(TAG, "launchEngine Count : " + launchCount);
        // The log shows the count before this launch.
        launchCount++;

        if (AppConfig.usbConnected) {
            Logger.info(TAG, "launchEngine usb connect");

            if (usbEngine == null) {
                usbEngine = new com.raltetix.usb.UsbEngine(context, getSessionObserver());
                usbEngine.setMessageListener(messageListener);
            }
            // The USB flag is consumed here, so the next launch takes the service path unless it
            // is set again. An existing USB engine is reused.
            AppConfig.usbConnected = false;
            launched = true;
        } else {
            // A bound service only needs its library paths sent. Otherwise the permission engine
            // is created if absent, and this always reports success.
            if (isConnected()) {
                Logger.info(TAG, "launchEngine bind service");
                launched = sendJniInfo();
            } else if (isCombinationAvailable()) {
                Logger.info(TAG, "launchEngine load combination file");
                launched = loadPermEngine();
            } else {
                Logger.info(TAG, "launchEngine load jni()");
                launched = loadPermEngine();
            }
        }

        return launched;
    }

    private boolean loadPermEngine() {
        if (permEngine == null) {
            permEngine = new PermissionEngine(context, getSessionObserver());
            permEngine.setMessageListener(messageListener);
        }
        return true;
    }

    private boolean loadUsbEngine() {
        if (usbEngine == null) {
            usbEngine = new com.raltetix.usb.UsbEngine(context, getSessionObserver());
            usbEngine.setMessageListener(messageListener);
        }
        return true;
    }

    private boolean bindLgeService() {
        boolean ok = false;

        if (uinputBinder == null) {
            uinputBinder = new UInputBinder(context);
        }
        if (srnBinder == null) {
            srnBinder = new com.raltetix.srn.SrnBinder(context, getSessionObserver());
            srnBinder.setMessageListener(messageListener);
        }
        if (uinputBinder.bind() && srnBinder.isConnected()) {
            Logger.info(TAG, "bindServiceLGE bind success");
            ok = true;
        } else {
            Logger.info(TAG, "bindServiceLGE bind fail");
            uinputBinder = null;
            srnBinder = null;
        }

        return ok;
    }

    public static boolean registerCallback(String path, DataReceiver callback) {
        boolean registered = false;
        try {
            // Returns false when no screen binder exists or when registration throws.
            if (srnBinder != null) {
                registered = srnBinder.requestFile(path, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registered;
    }

    private boolean bindKtService() {
        boolean success = false;

        if (uinputBinder == null) {
            uinputBinder = new com.raltetix.ktuinput.KtUInputBinder(context);
        }
        if (srnBinder == null) {
            srnBinder = new com.raltetix.ktsrn.KtSrnBinder(context, getSessionObserver());
            srnBinder.setMessageListener(messageListener);
        }
        if (uinputBinder.bind() && srnBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceKT bind success");
        } else {
            Logger.info(TAG, "bindServiceKT bind fail");
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindLguService() {
        boolean success = false;

        if (uinputBinder == null) {
            uinputBinder = new com.raltetix.lguuinput.LguUInputBinder(context);
        }
        if (srnBinder == null) {
            srnBinder = new com.raltetix.srn.LguSrnBinder(context, getSessionObserver());
            srnBinder.setMessageListener(messageListener);
        }
        if (uinputBinder.bind() && srnBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceLGU bind success");
        } else {
            Logger.info(TAG, "bindServiceLGU bind fail");
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindNttService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.ntt", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExNTT bind success");
        } else {
            Logger.info(TAG, "bindServiceExNTT bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindSecFirstService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.sec.first", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExSecFirst bind success");
        } else {
            Logger.info(TAG, "bindServiceExSecFirst bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindRspermEx(String serviceName, String intentAction) {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", serviceName, intentAction));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceRspermEx bind success : " + serviceName);
        } else {
            Logger.info(TAG, "bindServiceRspermEx bind fail : " + serviceName);
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindSecSecondService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.sec.second", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExSecSecond bind success");
        } else {
            Logger.info(TAG, "bindServiceExSecSecond bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindSecGoogleService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.sec.google", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExSecGoogle bind success");
        } else {
            Logger.info(TAG, "bindServiceExSecGoogle bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindLgeExService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm.lge", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExLGE bind success");
        } else {
            Logger.info(TAG, "bindServiceExLGE bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindSktService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.engine.input2", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExSKT bind success");
        } else {
            Logger.info(TAG, "bindServiceExSKT bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindCarrierService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rspermission", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExCarrier bind success");
        } else {
            Logger.info(TAG, "bindServiceExCarrier bind fail");
            permBinder = null;
            srnBinder = null;
            uinputBinder = null;
        }

        return success;
    }

    private boolean bindManuService() {
        boolean success = false;

        if (permBinder == null) {
            permBinder = new RemoteSrnCaller(context, getSessionObserver(),
                new ConnectionInfo("", "com.raltetix.rsperm", PERM_SERVICE_ACTION));
            permBinder.setMessageListener(messageListener);
            srnBinder = permBinder;
        }
        if (permBinder.isConnected()) {
            success = true;
            Logger.info(TAG, "bindServiceExManu bind success");
        } else {
            Logger.info(TAG, "bindServiceExManu bind fail");
            permBinder = null;
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean bindSktSrnService() {
        boolean success = false;

        if (uinputBinder == null) {
            uinputBinder = new com.raltetix.engine.input2.SktUInputBinder(context);
        }
        if (srnBinder == null) {
            srnBinder = new com.raltetix.engine.screen.SktSrnBinder(context, getSessionObserver());
            srnBinder.setMessageListener(messageListener);
        }
        if (uinputBinder.bind() && srnBinder.isConnected()) {
            success = true;
            // On success, the paths are switched to the app-private copies whatever the
            // constructor chose. sendJniInfo later passes these paths.
            srnLibPath = appSrnLibPath;
            uinputLibPath = appUinputLibPath;
            Logger.info(TAG, "bindServiceSKT bind success");
        } else {
            Logger.info(TAG, "bindServiceSKT bind fail");
            uinputBinder = null;
            srnBinder = null;
        }

        return success;
    }

    private boolean sendJniInfo() {
        boolean ok = false;

        Logger.info(TAG, "ServiceBind sendJniInfo start");
        if (permBinder != null) {
            Logger.info(TAG, "ServiceBind sendJniInfo BindPerm");
            // The permission binder takes the single combined library path. The screen and input
            // pair takes its two separate paths instead.
            ok = permBinder.loadJni(combinedLibPath);
        } else if (srnBinder != null && uinputBinder != null) {
            Logger.info(TAG, "ServiceBind sendJniInfo Srn");
            // Both calls are made separately, so the input binder still gets its path even when
            // the screen binder reports failure. The result is true only if both succeed.
            boolean okSrn = srnBinder.loadJni(srnLibPath);
            boolean okInput = uinputBinder.sendJniInfo(uinputLibPath);
            ok = okSrn && okInput;
        }

        return ok;
    }

    // true when nothing is bound or the bound engine is already connected
    private boolean isNotReady() {
        int readyCount = 0;

        if (permBinder != null && permBinder.isConnected()) {
            readyCount++;
        } else if (srnBinder != null && srnBinder.isConnected()
                   && uinputBinder != null && uinputBinder.bind()) {
            readyCount++;
        }
        // The wait loop keeps polling only while something has bound but isConnected() is false. A
        // bound permission binder already makes isConnected() true, so in practice only a bound
        // screen and input pair that is not yet ready, or that has no screen library path, keeps
        // the loop running.
        return readyCount == 0 || isConnected();
    }

    public final void waitForBinding() {
        try {
            int retry = 0;
            // Polls at most 50 times at 100 ms, about 5 s. The extra 1 s sleep below always runs,
            // even after an early break, so a call blocks the caller for 1 s to about 6 s.
            while (retry < 50) {
                if (isNotReady()) {
                    break;
                }
                retry++;
                Thread.sleep(100);
            }
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final boolean sendBytes(byte[] buffer, int length) throws RemoteException {
        boolean ok = false;
        // Routing order is USB engine, bound service, then permission engine.
        if (usbEngine != null) {
            ok = usbEngine.sendBytes(buffer, length);
        } else if (isConnected() && srnBinder != null) {
            ok = srnBinder.sendData(buffer, length);
        } else if (isCombinationAvailable() && permEngine != null) {
            ok = permEngine.sendBytes(buffer, length);
        } else if (permEngine != null && hasCombinedLib()) {
            ok = permEngine.sendBytes(buffer, length);
        } else {
            ok = permEngine.sendBytes(buffer, length);
        }
        return ok;
    }

    public final boolean sendBuffer(byte[] buffer, int length) throws RemoteException {
        boolean ok = false;
        if (usbEngine != null) {
            ok = usbEngine.sendBytesAlt(buffer, length);
        } else if (isConnected() && srnBinder != null) {
            ok = srnBinder.sendBuffer(buffer, length);
        } else if (isCombinationAvailable() && permEngine != null) {
            ok = permEngine.sendBuffer(buffer, length);
        } else if (permEngine != null && hasCombinedLib()) {
            ok = permEngine.sendBuffer(buffer, length);
        } else {
            ok = permEngine.sendBuffer(buffer, length);
        }
        return ok;
    }

    public final boolean setScreenEnabled(boolean flag) {
        boolean ok = false;
        try {
            if (usbEngine != null) {
                ok = usbEngine.setFlag(flag);
            } else if (isCombinationAvailable() && permEngine != null) {
                ok = permEngine.setScreenEnabled(flag);
            } else if (isConnected() && srnBinder != null) {
                ok = srnBinder.setScreenEnabled(flag);
            } else if (permEngine != null && hasCombinedLib()) {
                ok = permEngine.setScreenEnabled(flag);
            } else {
                ok = permEngine.setScreenEnabled(flag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public final boolean sendCode(int code) {
        boolean ok = false;
        Logger.info(TAG, " : " + code + " : -81");
        try {
            if (usbEngine != null) {
                ok = usbEngine.sendCode(code);
            } else if (isCombinationAvailable() && permEngine != null) {
                ok = permEngine.sendCode(code);
            } else if (isConnected() && srnBinder != null) {
                ok = srnBinder.sendValue(code);
            } else if (permEngine != null && hasCombinedLib()) {
                ok = permEngine.sendCode(code);
            } else {
                ok = permEngine.sendCode(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public final boolean setFlagAlt(boolean flag) {
        boolean ok = false;
        try {
            if (usbEngine != null) {
                ok = usbEngine.setFlagAlt(flag);
            } else if (isCombinationAvailable() && permEngine != null) {
                ok = permEngine.setFlagAlt(flag);
            } else if (isConnected() && srnBinder != null) {
                ok = srnBinder.checkState(flag);
            } else if (permEngine != null && hasCombinedLib()) {
                ok = permEngine.setFlagAlt(flag);
            } else {
                ok = permEngine.setFlagAlt(flag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ok;
    }
}
