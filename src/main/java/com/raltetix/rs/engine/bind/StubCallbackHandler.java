package com.raltetix.rs.engine.bind;

import android.raltetix.rs.service.RemoteApiService;
import android.os.Message;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Dispatches service callback codes by msg.what. lastCode keeps the last code seen, so most
 * cases act only when the code changes.
 */
final class StubCallbackHandler implements MessageCallback {
    final ServiceBindManager owner;

    StubCallbackHandler(ServiceBindManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message msg) {
        int code = msg.what;
        Logger.log("ServiceBind", "handlStubCallBack : " + code);
        switch (code) {
            // A repeated connected code is ignored until some other code has arrived in between.
            case 1:
                ServiceBindManager.updateState(ServiceBindManager.STATE_CONNECTED);
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    Logger.log("ServiceBind", "INFO_CONNECTED");
                    this.owner.onSessionConnected();
                }
                break;
            // Disconnect always runs, even when repeated. It marks the session down and resets the
            // helper, then disconnects the manager in reconnect mode or stops the service
            // otherwise.
            case 2:
                ServiceBindManager.updateState(ServiceBindManager.STATE_CLOSED);
                Logger.log("ServiceBind", "INFO_DISCONNECTED");
                ServiceBindManager.lastCode = code;
                ServiceBindManager.sessionConnected = false;
                RemoteApiService.sendStatus(RemoteApiService.STATUS_DISCONNECTED);
                this.owner.ftpChannel.reset();
                if (ServiceBindManager.reconnecting) {
                    if (ServiceBindManager.getInstance(null) != null) {
                        ServiceBindManager.getInstance(null).disconnect();
                    }
                } else {
                    ServiceBindManager.stopService();
                }
                break;
            case 3:
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    Logger.log("ServiceBind", "INFO_SRNSERVICE_DESTROY");
                    ServiceBindManager.stopService();
                }
                break;
            // Screen-change handling runs every time and leaves lastCode unchanged.
            case 6:
                Logger.log("ServiceBind", "INFO_HOLE_SCREEN_CHANGED");
                if (this.owner.checkThrottle()) {
                    Logger.log("ServiceBind", "clearDrawScreen");
                    this.owner.dataChannel.clearDrawScreen();
                }
                break;
            case 8:
                Logger.log("ServiceBind", "INFO_FTPCONNECTED");
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                }
                break;
            case 9:
                Logger.log("ServiceBind", "INFO_FTPDISCONNECTED");
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                }
                break;
            case 10:
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    Logger.log("ServiceBind", "INFO_SCREENDISCONNECTED");
                }
                break;
            case 41:
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    Logger.log("ServiceBind", "RC45_RECONNECT_START");
                }
                break;
            case 42:
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    Logger.log("ServiceBind", "RC45_RECONNECT_COMPLETE");
                    this.owner.dataChannel.refresh();
                }
                break;
            // A reconnect failure is logged every time but acted on once: notify, reset and stop.
            // Non-embedded builds also stop the agent service.
            case 43:
                Logger.log("ServiceBind", "RC45_RECONNECT_FAIL");
                if (ServiceBindManager.lastCode != code) {
                    ServiceBindManager.lastCode = code;
                    AppUtil.notifyReconnectFailed();
                    this.owner.ftpChannel.reset();
                    ServiceBindManager.stopService();
                    if (!AppConfig.isEmbedded) {
                        ServiceBindManager.onSessionDisconnected();
                        ServiceBindManager.stopAgentService();
                    }
                }
                break;
            default:
                break;
        }
    }
}
