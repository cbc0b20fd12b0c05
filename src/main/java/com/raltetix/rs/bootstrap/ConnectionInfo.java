/*
 * Requests remote-session parameters from a server, parses the CONNECTIONINFO section of the reply
 * into fields, and turns them into a RemoteCallOptions option string kept in connectionData and
 * copied to SessionStore. fetchConnectionInfo takes room, agent and guid from the parent
 * BootStrapper's connectInfo. reconnect reads them from the "reconnect.info" shared preferences
 * instead, falls back to AppConfig.serverUrl when no URL is stored, and clears those preferences
 * after a successful reply. Both paths set AppConfig.serverUrl before the request and pass
 * CONFIGFUNCTION/CONFIGOPTION to the GateInfo singleton before filling settings. Exceptions raised
 * during the request and parse are rethrown as AgentException code 20011.
 */
package com.raltetix.rs.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.device.DeviceInfo;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.LogUtil;
import com.raltetix.rs.util.ParamBuilder;
import com.raltetix.rs.util.SessionStore;
import com.raltetix.rs.util.TimeUtil;

public class ConnectionInfo {
    private final String logTag = "ConnectionInfo";
    /**
     * Gates the debug logging in fetchConnectionInfo of the connect URL, request parameters and
     * parsed fields; reconnect logs its raw reply at info level regardless.
     */
    private boolean logEnabled = true;
    /**
     * Set only by the private constructor; fetchConnectionInfo reads parent.connectInfo, so it
     * needs an instance built with that constructor.
     */
    private BootStrapper parent = null;
    /**
     * Parsed from RETCODE; both request methods accept only 100 and throw code 20011 for any other
     * value.
     */
    private int retCode = 0; // PACKET RET CODE

    public static String serverInfo;
    public static String connectUrl;
    public String vhubAddr;
    public String vhubIp;
    public int vhubPort;
    public String viewerAddr;
    public String viewerIp;
    public int viewerPort;
    /**
     * Static, so every parse through any instance overwrites the one shared viewer id and name.
     */
    public static String viewerId;
    public static String viewerName;
    /**
     * Copied into options.controlCode.
     */
    public int ctrlCode;
    /**
     * From LOCALRECORD_CLIENT; becomes options.isAutoCam.
     */
    public boolean localRecordClient;
    public String rsfxSetupExe;
    public int guideDlgType;
    public int guideNotMin;
    public boolean ctrlMsgHide;
    /**
     * Becomes options.isDeleteAfterRemoteControl.
     */
    public boolean uninstall;
    public String urlEndMsg;
    public String endLinkUrl;
    public String closeSessionPageUrl;
    public String customChatUrl;
    /**
     * Becomes options.isUseApproval.
     */
    public boolean afterAgree;
    public int appType;
    public boolean useSsl;
    public boolean useCrc;
    /**
     * Passed to options.encryptKey.
     */
    public String extraInfo;
    public String updateSvrAddr;
    public int updateSvrPort;
    public String updateWorkDir;
    /**
     * Holds options.settings.toOptionString() and is mirrored into SessionStore.connectionData;
     * stays "" until a reply with a CONNECTIONINFO section is parsed.
     */
    public String connectionData = "";

    /**
     * Leaves parent null, so only reconnect, which reads its ids from shared preferences, works on
     * such an instance.
     */
    public ConnectionInfo()
    {
    }

    /**
     * Binds the BootStrapper whose connectInfo supplies the ids and URLs for fetchConnectionInfo.
     */
    private ConnectionInfo(BootStrapper parent)
    {
        this.parent = parent;
    }

    /**
     * Sends the device and session ids to the connect page and, on RETCODE 100, fills the fields,
     * builds the option string and publishes it to SessionStore; if the reply has no
     * CONNECTIONINFO section it returns normally and leaves the fields unchanged.
     */
    private void fetchConnectionInfo() throws AgentException {
        QueryClient client = new QueryClient();

        ParamBuilder params = new ParamBuilder();
        String result = null;

        if (this.logEnabled) {
            LogUtil.debug(this.logTag, this.parent.connectInfo.connectPageUrl);
        }

        String localAddress = DeviceInfo.getLocalAddress();

        params.clear();

        try {
            // Room, agent and guid identify the session on the server side; the rest describe this
            // device.
            params.add("room_id",       this.parent.connectInfo.roomId);
            params.add("agentid",       this.parent.connectInfo.agentId);
            params.add("guid",          this.parent.connectInfo.guid);
            params.add("customerlocaladdr", localAddress);

            params.add("customermac",   DeviceInfo.getMacAddress());
            // OS and PC name are both sent as the fixed value "Android".
            params.add("customeros",    "Android");
            params.add("customerpcname", "Android");

            params.add("applicationtype",this.parent.connectInfo.applicationType);
            params.add("applicationtype",this.parent.connectInfo.applicationType);

            if (this.logEnabled) {
                LogUtil.debug(this.logTag, "param:"+ params.toString());
            }

            String connectUrl = this.parent.connectInfo.connectPageUrl;
            // Storing the URL here lets a later reconnect fall back to it when no URL was saved in
            // the preferences.
            AppConfig.serverUrl = connectUrl;
            assert(connectUrl != null);

            result = client.request(connectUrl, params.build());
            // An empty reply is treated the same as a failed return code.
            if (result == "") {
                throw new AgentException(this, 20011, null);
            }

            // check response code
            this.retCode = AppUtil.getRetCode(result, "RETCODE");

            if (this.retCode != 100) {
                throw new AgentException(this, 20011, null);
            }

            int nPos;
            String encodedStr = "";

            // The section must be found at a position above 0; string values below are read from
            // that position, while integer values are looked up without it.
            nPos = AppUtil.findSection(result, "CONNECTIONINFO");
            if (nPos > 0) {
                this.vhubAddr               = AppUtil.getStringValue(result,"VHUBADDR", nPos);
                this.vhubIp                 = AppUtil.getStringValue(result,"VHUBIP", nPos);
                this.vhubPort               = AppUtil.getIntValue(result,"VHUBPORT");
                this.viewerAddr             = AppUtil.getStringValue(result,"VIEWERADDR", nPos);
                this.viewerIp               = AppUtil.getStringValue(result,"VIEWERIP", nPos);
                // An empty VIEWERIP falls back to VIEWERADDR, e.g. VIEWERIP "" and VIEWERADDR
                // "host" gives viewerIp "host".
                if ("".equals(this.viewerIp))
                    this.viewerIp           = this.viewerAddr;
                this.viewerPort             = AppUtil.getIntValue(result,"VIEWERPORT");
                this.viewerId               = AppUtil.getStringValue(result,"VIEWERID", nPos);
                this.viewerName             = AppUtil.getStringValue(result,"VIEWERNAME", nPos);
                this.ctrlCode               = AppUtil.getIntValue(result,"CTRLCODE");
                // Flags go through intToBool, so only 1 turns a flag on; 0, 2 or -1 all give
                // false.
                this.localRecordClient      = intToBool(AppUtil.getIntValue(result,"LOCALRECORD_CLIENT"));
                this.rsfxSetupExe           = AppUtil.getStringValue(result,"RSFXPLAYER_SETUPEXE", nPos);
                this.guideDlgType           = AppUtil.getIntValue(result,"GUIDEDLGTYPE");
                this.guideNotMin            = AppUtil.getIntValue(result,"GUIDENOTMIN");
                this.ctrlMsgHide            = intToBool(AppUtil.getIntValue(result,"CTRLMSGHIDE"));
                this.uninstall              = intToBool(AppUtil.getIntValue(result,"UNINSTALL"));

                encodedStr                  = AppUtil.getStringValue(result,"URL_ENDMSG", nPos);
                // The three page URLs below the end-message URL pass through unescapeAmp, turning
                // each %26 into &.
                this.urlEndMsg              = unescapeAmp(encodedStr);
                this.endLinkUrl             = AppUtil.getStringValue(result,"ENDLINKURL", nPos);

                encodedStr                  = AppUtil.getStringValue(result,"CLOSESESSIONPAGEURL", nPos);
                this.closeSessionPageUrl    = unescapeAmp(encodedStr);

                encodedStr                  = AppUtil.getStringValue(result,"CUSTOMCHATURL", nPos);
                this.customChatUrl          = unescapeAmp(encodedStr);

                this.afterAgree             = intToBool(AppUtil.getIntValue(result,"AFTERAGREE"));

                this.useSsl                 = intToBool(AppUtil.getIntValue(result,"USESSL"));
                this.useCrc                 = intToBool(AppUtil.getIntValue(result,"USECRC"));

                this.updateSvrAddr          = AppUtil.getStringValue(result,"UPDATESVRADDR", nPos);
                this.updateSvrPort          = AppUtil.getIntValue(result,"UPDATESVRPORT");
                this.updateWorkDir          = AppUtil.getStringValue(result,"UPDATEWORKDIR", nPos);

                if (this.logEnabled) {
                    LogUtil.debug(this.logTag, this.toString());
                }

                // The options collect the parsed fields plus values from the parent's connectInfo
                // and fixed settings.
                RemoteCallOptions options = new RemoteCallOptions();

                // encoding
                options.unicode = false;

                // product code
                options.productCode = this.parent.connectInfo.productType;

                // Auto Proxy Install
                options.isAutoProxy = false;                                 // AutoProxy

                // Agent Uninstall After RemoteCall
                options.isDeleteAfterRemoteControl = this.uninstall;

                // Remote support infomations
                options.roomId = this.parent.connectInfo.roomId;

                options.viewerId = this.viewerId;
                options.viewerName = this.viewerName;
                // The viewer guid is the session guid sent in the request.
                options.viewerGuid = this.parent.connectInfo.guid;

                // Viewer infomations
                options.viewerAddress = this.viewerAddr;
                options.viewerIp = this.viewerIp;
                options.viewerPort = this.viewerPort;

                // VHub infomations
                options.vHubAddress = this.vhubAddr;
                options.vHubIp = this.vhubIp;
                options.vHubPort = this.vhubPort;

                // Use Approval Dlg.
                options.isUseApproval = this.afterAgree;

                // RemoteControl Settings
                options.controlCode = this.ctrlCode;
                options.isAutoCam = this.localRecordClient;

                // Additional File Info
                options.rsfxPlayerSetup = this.rsfxSetupExe;

                // URL for end page
                options.endMsgPageUrl = this.urlEndMsg;
                options.customEndPageUrl = this.endLinkUrl;

                // URL for close session page
                options.closeSessionPageUrl = this.closeSessionPageUrl;

                // URL for custom chat
                options.customChatUrl = this.customChatUrl;

                options.connectPageUrl = this.parent.connectInfo.connectPageUrl;
                // Both the connect and reboot-reconnect URLs come from the parent's connectInfo.
                options.rebootReconnectPageUrl = this.parent.connectInfo.reconnectPageUrl;

                options.guideDlgType = this.guideDlgType;
                options.guideDlgNotMin = this.guideNotMin;

                // Maps the flag to 1 when hiding is on and 0 otherwise.
                options.controlMsgHide = !this.ctrlMsgHide ? 0:1;

                options.encryptKey = this.extraInfo;

                options.useSsl = this.useSsl;
                options.useCrc = this.useCrc;

                options.engineMode = 1;

                options.updateServerAddress = this.updateSvrAddr;
                options.updateServerPort = this.updateSvrPort;
                options.updateWorkDirectory = this.updateWorkDir;

                options.startSessionId = 0;
                options.terminalService = false;

                options.logFileRecord = true;

                // server-side config options
                String configFunction = AppUtil.getStringValue(result,"CONFIGFUNCTION", nPos);
                String configOption = AppUtil.getStringValue(result,"CONFIGOPTION", nPos);

                // Server-side CONFIGFUNCTION and CONFIGOPTION go to the shared GateInfo instance
                // before the settings are filled.
                GateInfo.getInstance().applyConfigOptions(configFunction, configOption);

                // fill connection settings
                options.fillSettings();

                // fill connection data
                this.connectionData = options.settings.toOptionString();

                // copy session info
                SessionStore.agentId = this.parent.connectInfo.agentId;
                // Stores the session ids and option string statically in SessionStore.
                SessionStore.roomId = this.parent.connectInfo.roomId;
                SessionStore.connectionData = connectionData;
            }

        } catch (Exception e) {
            // Also catches the AgentExceptions thrown above, so every failure in the block leaves
            // with code 20011 and the cause, if any, attached.
            throw new AgentException(this, 20011, e);
        }
    }

    // resets the stored reconnect information
    private static void clearReconnectInfo() {
        // Needs AppUtil.context set; uses the same preference file and keys that reconnect reads.
        SharedPreferences.Editor editor = AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE).edit();
        editor.putString("connurl", "");
        editor.putString("roomid", "");
        editor.putString("agentid", "");
        editor.putString("guid", "");
        editor.putLong("timelife", 0);
        // commit writes the values synchronously before returning.
        editor.commit();
    }

    /**
     * Repeats the connection request with ids saved in the "reconnect.info" preferences instead of
     * the parent's connectInfo, builds the same option string, and clears the saved ids after a
     * reply with return code 100.
     */
    public final void reconnect() throws AgentException {
        QueryClient client = new QueryClient();

        ParamBuilder params = new ParamBuilder();
        String result = null;

        String localAddress = DeviceInfo.getLocalAddress();

        params.clear();

        // Missing keys read as "", so an empty preference file sends empty ids.
        SharedPreferences reconnectInfo = AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
        String url = reconnectInfo.getString("connurl", "");
        String  roomId = reconnectInfo.getString("roomid", "");
        String  agentId = reconnectInfo.getString("agentid", "");
        String  guid = reconnectInfo.getString("guid", "");

        // With no stored URL, the one last stored by a request in AppConfig.serverUrl is used.
        if (! ((url.length() > 0) && (!url.equals("")))) {
            url = AppConfig.serverUrl;
        }

        try {
            params.add("room_id",       roomId);
            params.add("agentid",       agentId);
            params.add("guid",          guid);
            params.add("customerlocaladdr", localAddress);
            params.add("customermac",   DeviceInfo.getMacAddress());
            params.add("customeros",    "Android");
            params.add("customerpcname", "Android");
            // Application type is always 0 here, unlike fetchConnectionInfo, which sends the
            // parent's value.
            params.add("applicationtype", 0);

            AppConfig.serverUrl = url;
            assert(url != null);
            result = client.request(url, params.build());

            // Logs the raw reply, or a marker when the reply is null.
            LogUtil.info(logTag, TimeUtil.getTimestamp()+"------TODO-------: "+(result != null ? result : ".........null result"));

            if (result == "") {
                throw new AgentException(this, 20011, null);
            }

            // check response code
            this.retCode = AppUtil.getRetCode(result, "RETCODE");

            if (this.retCode != 100) {
                throw new AgentException(this, 20011, null);
            }

            int nPos;

            nPos = AppUtil.findSection(result, "CONNECTIONINFO");
            if (nPos > 0) {
                this.vhubAddr               = AppUtil.getStringValue(result,"VHUBADDR", nPos);
                this.vhubIp                 = AppUtil.getStringValue(result,"VHUBIP", nPos);
                this.vhubPort               = AppUtil.getIntValue(result,"VHUBPORT");
                this.viewerAddr             = AppUtil.getStringValue(result,"VIEWERADDR", nPos);
                this.viewerIp               = AppUtil.getStringValue(result,"VIEWERIP", nPos);
                if ("".equals(this.viewerIp))
                    this.viewerIp           = this.viewerAddr;
                this.viewerPort             = AppUtil.getIntValue(result,"VIEWERPORT");
                this.viewerId               = AppUtil.getStringValue(result,"VIEWERID", nPos);
                this.viewerName             = AppUtil.getStringValue(result,"VIEWERNAME", nPos);
                this.ctrlCode               = AppUtil.getIntValue(result,"CTRLCODE");
                this.localRecordClient      = intToBool(AppUtil.getIntValue(result,"LOCALRECORD_CLIENT"));
                this.rsfxSetupExe           = AppUtil.getStringValue(result,"RSFXPLAYER_SETUPEXE", nPos);
                this.guideDlgType           = AppUtil.getIntValue(result,"GUIDEDLGTYPE");
                this.guideNotMin            = AppUtil.getIntValue(result,"GUIDENOTMIN");
                this.ctrlMsgHide            = intToBool(AppUtil.getIntValue(result,"CTRLMSGHIDE"));
                this.uninstall              = intToBool(AppUtil.getIntValue(result,"UNINSTALL"));
                this.urlEndMsg              = unescapeAmp(AppUtil.getStringValue(result,"URL_ENDMSG", nPos));
                this.endLinkUrl             = AppUtil.getStringValue(result,"ENDLINKURL", nPos);
                this.closeSessionPageUrl    = unescapeAmp(AppUtil.getStringValue(result,"CLOSESESSIONPAGEURL", nPos));
                this.customChatUrl          = unescapeAmp(AppUtil.getStringValue(result,"CUSTOMCHATURL", nPos));
                this.afterAgree             = intToBool(AppUtil.getIntValue(result,"AFTERAGREE"));
                this.useSsl                 = intToBool(AppUtil.getIntValue(result,"USESSL"));
                this.useCrc                 = intToBool(AppUtil.getIntValue(result,"USECRC"));
                this.updateSvrAddr          = AppUtil.getStringValue(result,"UPDATESVRADDR", nPos);
                this.updateSvrPort          = AppUtil.getIntValue(result,"UPDATESVRPORT");
                this.updateWorkDir          = AppUtil.getStringValue(result,"UPDATEWORKDIR", nPos);

                RemoteCallOptions options = new RemoteCallOptions();

                // encoding
                options.unicode = false;

                // product code
                options.productCode = 0;

                // Auto Proxy Install
                options.isAutoProxy = false;                                 // AutoProxy

                // Agent Uninstall After RemoteCall
                options.isDeleteAfterRemoteControl = this.uninstall;

                // Remote support infomations
                options.roomId = roomId;

                options.viewerId = this.viewerId;
                options.viewerName = this.viewerName;
                // Viewer guid comes from the preferences, matching what was sent.
                options.viewerGuid = guid;

                // Viewer infomations
                options.viewerAddress = this.viewerAddr;
                options.viewerIp = this.viewerIp;
                options.viewerPort = this.viewerPort;

                // VHub infomations
                options.vHubAddress = this.vhubAddr;
                options.vHubIp = this.vhubIp;
                options.vHubPort = this.vhubPort;

                // Use Approval Dlg.
                options.isUseApproval = this.afterAgree;

                // RemoteControl Settings
                options.controlCode = this.ctrlCode;
                options.isAutoCam = this.localRecordClient;

                // Additional File Info
                options.rsfxPlayerSetup = this.rsfxSetupExe;

                // URL for end page
                options.endMsgPageUrl = this.urlEndMsg;
                options.customEndPageUrl = this.endLinkUrl;

                // URL for close session page
                options.closeSessionPageUrl = this.closeSessionPageUrl;

                // URL for custom chat
                options.customChatUrl = this.customChatUrl;

                // The connect URL is the one actually requested, possibly the fallback; no
                // reboot-reconnect URL is passed.
                options.connectPageUrl = url;
                options.rebootReconnectPageUrl = "";

                options.guideDlgType = this.guideDlgType;
                options.guideDlgNotMin = this.guideNotMin;

                options.controlMsgHide = !this.ctrlMsgHide ? 0:1;

                options.encryptKey = this.extraInfo;

                options.useSsl = this.useSsl;
                options.useCrc = this.useCrc;

                options.engineMode = 1;

                options.updateServerAddress = this.updateSvrAddr;
                options.updateServerPort = this.updateSvrPort;
                options.updateWorkDirectory = this.updateWorkDir;

                options.startSessionId = 0;
                options.terminalService = false;

                options.logFileRecord = true;

                // server-side config options
                String configFunction = AppUtil.getStringValue(result,"CONFIGFUNCTION", nPos);
                String configOption = AppUtil.getStringValue(result,"CONFIGOPTION", nPos);
                GateInfo.getInstance().applyConfigOptions(configFunction, configOption);

                // fill connection settings
                options.fillSettings();

                // fill connection data
                this.connectionData = options.settings.toOptionString();

                // copy session info
                SessionStore.agentId = agentId;
                SessionStore.roomId = roomId;
                SessionStore.connectionData = connectionData;
            }

            // clear data
            SharedPreferences.Editor editor = reconnectInfo.edit();
            editor.putString("connurl", "");
            editor.putString("roomid", "");
            editor.putString("agentid", "");
            editor.putString("guid", "");
            editor.putLong("timelife", 0);
            editor.commit();
        } catch (Exception e) {
            // Every exception in the block, the AgentExceptions above included, leaves as code
            // 20011 with the cause attached.
            throw new AgentException(this, 20011, e);
        }
    }

    /**
     * Only 1 is true.
     */
    private static boolean intToBool(int c)
    {
        return (c == 1);
    }

    /**
     * Null passes through; otherwise each %26 becomes &, e.g. "a%26b%26c" gives "a&b&c".
     */
    private static String unescapeAmp(String str)
    {
        if (str != null)
            str = str.replaceAll("%26", "&");

        return str;
    }
    /**
     * Concatenates one AppUtil.formatField entry per parsed field; fetchConnectionInfo logs it
     * after parsing.
     */
    public String toString()
    {
        String result = "";
        result += AppUtil.formatField("VHUBADDR", this.vhubAddr);
        result += AppUtil.formatField("VHUBIP", this.vhubIp);
        result += AppUtil.formatField("VHUBPORT", this.vhubPort);
        result += AppUtil.formatField("VIEWERADDR", this.viewerAddr);
        result += AppUtil.formatField("VIEWERIP", this.viewerIp);
        result += AppUtil.formatField("VIEWERPORT", this.viewerPort);
        result += AppUtil.formatField("VIEWERID", this.viewerId);
        result += AppUtil.formatField("VIEWERNAME", this.viewerName);
        result += AppUtil.formatField("CTRLCODE", this.ctrlCode);
        result += AppUtil.formatField("LOCALRECORD_CLIENT", this.localRecordClient);
        result += AppUtil.formatField("RSFXPLAYER_SETUPEXE", this.rsfxSetupExe);
        result += AppUtil.formatField("GUIDEDLGTYPE", this.guideDlgType);
        result += AppUtil.formatField("GUIDENOTMIN", this.guideNotMin);
        result += AppUtil.formatField("CTRLMSGHID", this.ctrlMsgHide);
        result += AppUtil.formatField("UNINSTALL", this.uninstall);
        result += AppUtil.formatField("URL_ENDMSG", this.urlEndMsg);
        result += AppUtil.formatField("ENDLINKURL", this.endLinkUrl);
        result += AppUtil.formatField("CLOSESESSIONPAGEURL", this.closeSessionPageUrl);
        result += AppUtil.formatField("CUSTOMCHATURL", this.customChatUrl);
        result += AppUtil.formatField("AFTERAGREE", this.afterAgree);
        result += AppUtil.formatField("USESSL", this.useSsl);
        result += AppUtil.formatField("USECRC", this.useCrc);
        result += AppUtil.formatField("UPDATESVRADDR", this.updateSvrAddr);
        result += AppUtil.formatField("UPDATESVRPORT", this.updateSvrPort);
        result += AppUtil.formatField("UPDATEWORKDIR", this.updateWorkDir);
        return result;
    }
}
