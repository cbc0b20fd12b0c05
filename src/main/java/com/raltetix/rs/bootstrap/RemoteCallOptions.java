package com.raltetix.rs.bootstrap;

import android.content.Context;

import java.io.FileOutputStream;
import java.security.SecureRandom;

import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.ParamBuilder;

/**
 * Public fields with fixed defaults. fillSettings copies them into settings under fixed key names
 * that often differ from the field names; for example, proxyUserId goes out as "proxyUserIden" and
 * roomId as "roomID". Renaming a field must therefore leave its key string unchanged.
 */
public final class RemoteCallOptions {
    private final String TAG = "RemoteCallOption";
    public boolean unicode = false;
    public int mainMsgWnd = 0;
    public int msgCode = 0;
    public int ieHandle = 0;
    public int iePid = 0;
    public int productCode = 0;
    public long rpcServerKey = 0L;
    public long mainServerKey = 0L;
    public String roomId = "";
    public String viewerGuid = "";
    public String viewerAddress = "";
    public String viewerIp = "";
    public int viewerPort = 0;
    public String vHubAddress = "";
    public String vHubIp = "";
    public int vHubPort = 0;
    public boolean isAutoCam = false;
    public boolean isAutoProxy = false;
    public boolean isUseProxy = false;
    public String proxyAddress = "";
    public int proxyPort = 0;
    public String proxyUserId = "";
    public String proxyPassword = "";
    public boolean isUseApproval = false;
    public int controlCode = 0;
    public int kbdMouseState = 0;
    public boolean isUsePincode = false;
    public int reconnectFlag = 0;
    public int reconnectCheckPid = 0;
    /**
     * pincode, hostType and the other int fields without an initializer start at 0, and the String
     * ones start at null. fillSettings passes these values on as they are.
     */
    public int pincode;
    public boolean isDeleteAfterRemoteControl = false;
    public String viewerId;
    public String viewerName;
    public String endMsgPageUrl;
    public String customEndPageUrl;
    public String closeSessionPageUrl;
    public String customChatUrl;
    public String connectPageUrl;
    public String rebootReconnectPageUrl;
    public String userInfo;
    public int hostType;
    public int guideDlgType;
    public int guideDlgNotMin;
    public int controlMsgHide;
    /**
     * This field is not included in settings.
     */
    public boolean privacyFlag = false;
    /**
     * Defaults to true, so settings carry isUseSSL as true unless it is cleared first.
     */
    public boolean useSsl = true;
    public String encryptKey;
    public boolean useCrc = false;
    public int engineMode;
    public boolean notUsePopupMenu = false;
    public boolean chatWindowOpened = false;
    public boolean terminalService = false;
    public boolean logFileRecord = false;
    public int addSessionKey = 0;
    public String updateServerAddress = "";
    public int updateServerPort = 0;
    public String updateWorkDirectory = "";
    public int startSessionId = 0;
    public String apiRpcServer = "";
    public String rsfxPlayerSetup = "";
    public boolean serverRecord = false;
    public String mobileSurveyUrl = "";
    /**
     * Only the value 0 is treated specially here, and even then fssl is still written as 1.
     */
    public int fsslState;
    public ParamBuilder settings = new ParamBuilder();

    public RemoteCallOptions() {
        // random key in [0, 1000000)
        this.rpcServerKey = new SecureRandom().nextInt(1000000);
    }

    /**
     * Always returns true. An exception from any put or from build is swallowed, leaving settings
     * with whatever was put before it. Fields are read at call time, so set them before calling.
     */
    public final boolean fillSettings() {
        try {
            this.settings.put("isUnicode", this.unicode);
            this.settings.put("mainMsgWnd", this.mainMsgWnd);
            this.settings.put("msgCode", this.msgCode);
            this.settings.put("IEHandle", this.ieHandle);
            this.settings.put("IEPID", this.iePid);
            this.settings.put("productCode", this.productCode);
            this.settings.put("rpcServerKey", this.rpcServerKey);
            this.settings.put("mainServerKey", this.mainServerKey);
            this.settings.put("roomID", this.roomId);
            this.settings.put("viewerGUID", this.viewerGuid);
            this.settings.put("viewerAddress", this.viewerAddress);
            this.settings.put("viewerIP", this.viewerIp);
            this.settings.put("viewerPort", this.viewerPort);
            this.settings.put("vHubAddress", this.vHubAddress);
            this.settings.put("vHubIP", this.vHubIp);
            this.settings.put("vHubPort", this.vHubPort);
            this.settings.put("isAutoCAM", this.isAutoCam);
            this.settings.put("isAutoProxy", this.isAutoProxy);
            this.settings.put("isUseProxy", this.isUseProxy);
            this.settings.put("proxyAddress", this.proxyAddress);
            this.settings.put("proxyPort", this.proxyPort);
            this.settings.put("proxyUserIden", this.proxyUserId);
            this.settings.put("proxyPassword", this.proxyPassword);
            this.settings.put("isUseApproval", this.isUseApproval);
            this.settings.put("controlCode", this.controlCode);
            this.settings.put("kbdMouseState", this.kbdMouseState);
            this.settings.put("isUsePincode", this.isUsePincode);
            this.settings.put("reconnectFlag", this.reconnectFlag);
            this.settings.put("reconnectCheckPID", this.reconnectCheckPid);
            this.settings.put("pincode", this.pincode);
            this.settings.put("isDeleteAfterRemoteControl", this.isDeleteAfterRemoteControl);
            this.settings.put("viewerID", this.viewerId);
            this.settings.put("viewerName", this.viewerName);
            this.settings.put("endMsgPageURL", this.endMsgPageUrl);
            this.settings.put("customEndPageURL", this.customEndPageUrl);
            this.settings.put("closeSessionPageURL", this.closeSessionPageUrl);
            this.settings.put("customChatURL", this.customChatUrl);
            this.settings.put("connectPageURL", this.connectPageUrl);
            this.settings.put("rebootReconnectPageURL", this.rebootReconnectPageUrl);
            this.settings.put("userInfo", this.userInfo);
            this.settings.put("hostType", this.hostType);
            this.settings.put("guideDlgType", this.guideDlgType);
            this.settings.put("guideDlgNotMin", this.guideDlgNotMin);
            this.settings.put("controlMsgHide", this.controlMsgHide);
            this.settings.put("isUseSSL", this.useSsl);
            this.settings.put("encryptKey", this.encryptKey);
            this.settings.put("isUseCRC", this.useCrc);
            this.settings.put("engineMode", this.engineMode);
            this.settings.put("isNotUsePopupMenu", this.notUsePopupMenu);
            this.settings.put("isChatWindowOpened", this.chatWindowOpened);
            this.settings.put("isTerminalService", this.terminalService);
            this.settings.put("isLogFileRecord", this.logFileRecord);
            this.settings.put("addSessionKey", this.addSessionKey);
            this.settings.put("updateServerAddress", this.updateServerAddress);
            this.settings.put("updateServerPort", this.updateServerPort);
            this.settings.put("updateWorkDirectory", this.updateWorkDirectory);
            this.settings.put("startSessionID", this.startSessionId);
            this.settings.put("APIRPCServer", this.apiRpcServer);
            this.settings.put("rsfxPlayerSetup", this.rsfxPlayerSetup);
            this.settings.put("serverRecord", this.serverRecord);
            this.settings.put("mobileSurveyURL", this.mobileSurveyUrl);
            // fssl is written as 1 whatever fsslState holds. The branch below only logs and puts
            // the same value again.
            this.settings.put("fssl", 1);
            if (this.fsslState == 0) {
                Logger.debug("RemoteCallOption", "f.s. : 1");
                this.settings.put("fssl", 1);
            }

            // The string that build returns is not kept here.
            this.settings.build();
        } catch (Exception e) {
        }

        return true;
    }

    private boolean writeOptionFile() {
        FileOutputStream stream = null;

        try {
            ParamBuilder params = new ParamBuilder();
            params.put("isUnicode", this.unicode);
            params.put("mainMsgWnd", this.mainMsgWnd);
            params.put("msgCode", this.msgCode);
            params.put("IEHandle", this.ieHandle);
            params.put("IEPID", this.iePid);
            params.put("productCode", this.productCode);
            params.put("rpcServerKey", this.rpcServerKey);
            params.put("mainServerKey", this.mainServerKey);
            params.put("roomID", this.roomId);
            params.put("viewerGUID", this.viewerGuid);
            params.put("viewerAddress", this.viewerAddress);
            params.put("viewerIP", this.viewerIp);
            params.put("viewerPort", this.viewerPort);
            params.put("vHubAddress", this.vHubAddress);
            params.put("vHubIP", this.vHubIp);
            params.put("vHubPort", this.vHubPort);
            params.put("isAutoCAM", this.isAutoCam);
            params.put("isAutoProxy", this.isAutoProxy);
            params.put("isUseProxy", this.isUseProxy);
            params.put("proxyAddress", this.proxyAddress);
            params.put("proxyPort", this.proxyPort);
            params.put("proxyUserIden", this.proxyUserId);
            params.put("proxyPassword", this.proxyPassword);
            params.put("isUseApproval", this.isUseApproval);
            params.put("controlCode", this.controlCode);
            params.put("kbdMouseState", this.kbdMouseState);
            params.put("isUsePincode", this.isUsePincode);
            params.put("reconnectFlag", this.reconnectFlag);
            params.put("reconnectCheckPID", this.reconnectCheckPid);
            params.put("pincode", this.pincode);
            params.put("isDeleteAfterRemoteControl", this.isDeleteAfterRemoteControl);
            params.put("viewerID", this.viewerId);
            params.put("viewerName", this.viewerName);
            params.put("endMsgPageURL", this.endMsgPageUrl);
            params.put("customEndPageURL", this.customEndPageUrl);
            params.put("closeSessionPageURL", this.closeSessionPageUrl);
            params.put("customChatURL", this.customChatUrl);
            params.put("connectPageURL", this.connectPageUrl);
            params.put("rebootReconnectPageURL", this.rebootReconnectPageUrl);
            params.put("userInfo", this.userInfo);
            params.put("hostType", this.hostType);
            params.put("guideDlgType", this.guideDlgType);
            params.put("guideDlgNotMin", this.guideDlgNotMin);
            params.put("controlMsgHide", this.controlMsgHide);
            params.put("isUseSSL", this.useSsl);
            params.put("encryptKey", this.encryptKey);
            params.put("isUseCRC", this.useCrc);
            params.put("engineMode", this.engineMode);
            params.put("isNotUsePopupMenu", this.notUsePopupMenu);
            params.put("isChatWindowOpened", this.chatWindowOpened);
            params.put("isTerminalService", this.terminalService);
            params.put("isLogFileRecord", this.logFileRecord);
            params.put("addSessionKey", this.addSessionKey);
            params.put("updateServerAddress", this.updateServerAddress);
            params.put("updateServerPort", this.updateServerPort);
            params.put("updateWorkDirectory", this.updateWorkDirectory);
            params.put("startSessionID", this.startSessionId);
            params.put("APIRPCServer", this.apiRpcServer);
            params.put("rsfxPlayerSetup", this.rsfxPlayerSetup);
            params.put("mobileSurveyURL", this.mobileSurveyUrl);
            if (this.fsslState == 0) {
                Logger.debug("RemoteCallOption", "f.s. : 1");
                params.put("fssl", 1);
            }

            stream = AppUtil.context.openFileOutput("rc50.data", Context.MODE_WORLD_WRITEABLE);
            stream.write(params.build().getBytes());
            stream.close();
        } catch (Exception e) {
            Logger.error("RemoteCallOption", e.getMessage());
        } catch (Throwable thrown) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception closeError) {
                    Logger.error("RemoteCallOption", closeError.getMessage());
                    throw thrown;
                }
            }
            return true;
        }

        if (stream == null) {
            return true;
        }

        try {
            stream.close();
            return true;
        } catch (Exception e) {
            Logger.error("RemoteCallOption", e.getMessage());
        }

        return false;
    }
}
