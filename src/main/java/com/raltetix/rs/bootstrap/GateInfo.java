/*
 * Holds the state of one remote-support connection in a lazily created singleton and fills it by
 * calling a gateway server over HTTP. The main path is requestBasicInfo. It posts device details
 * to WebRelay/GATE100M, following one subdomain_auth_addr redirect, and flattens the JSON reply
 * into configMap. From there the values go into the config objects, a RemoteCallOptions serialized
 * into sessionInfo, static fields of AppConfig, ConnectionInfo and SessionState, and the
 * reconnect.info preferences. The connect entry points wrap that call with a network check and a
 * retry, and the context variants then open a session through ServiceBindManager. Other methods
 * drive the support-request, availability, reservation and waiting-queue endpoints and return
 * status codes instead of throwing; all of them share unsynchronized instance and static fields,
 * so call order matters (enterWaitQueue sets connNoId before startConnect uses it).
 */
package com.raltetix.rs.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.rs.device.DeviceInfo;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.ParamBuilder;
import com.raltetix.rs.util.SessionState;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object exists per process through getInstance; the private constructor resets the counters
 * and flags that the request methods later read and overwrite.
 */
public final class GateInfo extends Thread {

	/**
	 * Static, so the name from the last successful load is visible to every reader of
	 * GateInfo.viewerName; requestBasicInfo also copies it into ConnectionInfo.viewerName.
	 */
	public static String viewerName;
	/**
	 * Set from the GATE1002 reply and kept between calls; the GATE1002 error handlers map a value
	 * of 991 to error 20001 and anything else to 20007.
	 */
	public int retCode;
	// 연결정보
	public String roomId;
	public int roomType;
	public int roomStatus;
	public String subdomain;
	public String subdomainRelayAddr;
	public String agentId;
	public String aliasURL;
	public String sessionId;
	public String productType;
	public String clientFileNM;
	public boolean serverRecordEnabled;
	public String encurId;
	/**
	 * True only when room_type is 4, room_status is 2 and client_file_nm is non-empty; only then
	 * is the GATE1003 update sent.
	 */
	public boolean connectable;
	public boolean pinCodeRequired;
	public int connectTimeoutSec;
	public boolean agreeFlag;

	public String sessionKey;
	private String connNo;
	public String serverAddress;
	/**
	 * Looked up again on every saveSupportRequest call and used only to read the device id sent as
	 * clientKey.
	 */
	private TelephonyManager telephonyManager;
	private String deviceToken;

	public String mobileSurveyUrl;
	public String closeSessionUrl;
	public String endLinkUrl;
	public String endMessageUrl;
	public String encryptKey;
	public String customChatUrl;

	public boolean afterAgreeFlag;
	public boolean localRecordEnabled;
	public boolean uninstallFlag;
	public boolean privacyFlag;
	public boolean sslEnabled;

	public String viewerId;
	public String waitTimeUrl;
	public String waitStatusUrl;

	public boolean gateUseSsl;
	public boolean noticeServerRecord;

	/**
	 * labels and values are parallel arrays: index i of each holds the label and value of entry i
	 * of supportRequestInputs.
	 */
	private String[] labels;
	private String[] values;
	/**
	 * Row i holds the start time in column 0 and the end time in column 1 of entry i of
	 * businessTimeList, as written by checkAvailable.
	 */
	public String[][] businessTimes = new String[7][2];
	public String[] holidayList;
	/**
	 * Flattened string view of the last GATE100M reply; requestBasicInfo and requestConnRetry
	 * replace it with a new map, and getConfigValue reads it, so it must exist before any lookup.
	 */
	private HashMap configMap;
	/**
	 * httpClient and requestParams are created by requestSubdomainAuth and reused by the GATE1002
	 * step, which adds subdomain to the conn_no parameter already in requestParams.
	 */
	private QueryClient httpClient;
	private ParamBuilder requestParams;
	private String requestUrl;
	private String responseBody;
	private boolean requestSucceeded;

	/**
	 * Size of the supportRequestInputs array; parseSupportInputs allocates labels and values with
	 * this length, so it must be set before parsing.
	 */
	public int supportRequestCount = 0;

	/**
	 * Replaced by checkViewerReady when the server answers retcode 100.
	 */
	public String accessCode = "";
	/**
	 * Stored by enterWaitQueue or setMobileNo; posted to GATE0100 and passed as the remote code by
	 * startConnect and retryConnect.
	 */
	private String mobileNo;
	private String encodedRemark;
	/**
	 * The fields from roomIdValue to wcid come from the Wait100M reply in enterWaitQueue and are
	 * posted back by waitForAgentConnect; connNoId is also the conn_no for the connect action in
	 * requestBasicInfo.
	 */
	private int roomIdValue;
	private String roomGuid;
	private int connNoId;
	private String guid;
	private String waitVhubAddr;
	private String waitVhubIp;
	private int waitVhubPort;
	private String wcid;
	/**
	 * Static and written by two paths, saveSupportRequest (connectTryMaxMinute) and enterWaitQueue
	 * (WAITMIN); getConnectTryMaxMinute returns whichever ran last.
	 */
	private static int connectTryMaxMinute;

	/**
	 * Set by requestSupportInputs only when the reply carries maxWaitTime; otherwise it keeps its
	 * previous value, 0 at first.
	 */
	private int maxWaitTime;
	/**
	 * True after prepareSession or prepareSessionWithContext ran for actionConnect;
	 * loadRoomInfoForConn resolves the base URL again only while it is false.
	 */
	private boolean sessionOpened;
	/**
	 * Set by saveSupportRequest; checkSupportRequestStatus returns 0 while it is null, and
	 * getWaitMinuteText and cancelRemoteRequest post it as guid.
	 */
	public String supportRequestId;
	public String noticeServerRecordUrl;

	/**
	 * Each of these four objects is created anew on every successful requestBasicInfo and is null
	 * until the first one.
	 */
	public GeneralInfo updateConfig = null;
	public PathsInfo installConfig = null;
	public GateConnectInfo productConfig = null;
	public SettingsInfo descConfig = null;

	/**
	 * Action codes; every branch in this class tests only for actionConnect, so actionRemote and
	 * actionRetry both take the remote-code path.
	 */
	public static short actionConnect = 0;
	public static short actionRemote = 1;
	public static short actionRetry = 2;

	/**
	 * requestBasicInfo maps the ProductKey values RCALL, RSALE and RHELP to these kinds; any other
	 * key keeps productKindCall.
	 */
	static final int productCall = 0;
	static final int productHelp = 1;
	static final int productSale = 2;

	public int productKindCall = productCall;
	public int productKindHelp = productHelp;
	public int productKindSale = productSale;

	static final int statusIdle = 3;
	static final int statusConnected = 4;
	static final int statusBusy = 5;
	static final int statusClosed = 6;
	static final int modeMain = 0;
	static final int modeSub = 1;
	public int statusCodeOk = 200;
	public int statusCodeWait = 201;
	public int statusCodeDone = 202;

	/**
	 * Static scheme switch read by buildHttpUrl and resolveBaseUrl; loadServerAddress sets it to
	 * true and nothing in this class sets it back to false.
	 */
	public static boolean useHttps = false;

	public boolean autoSession;

	/**
	 * Reset to 0 by reconnect and raised by countReconnectFailure, which clears the stored
	 * reconnect data once it reaches 120.
	 */
	private int reconnectTryCount;
	/**
	 * Parsed from the trimmed RealSSL value and handed to the session options as fsslState.
	 */
	private int realSslMode;
	/**
	 * Static and shared: each connect path clears it before a first attempt and sets it before a
	 * retry or for remote codes not starting with "9".
	 */
	public static boolean retryFlag;
	public int controlCode;
	public int localRecordFlag;
	public int ctrlCodeNumber;
	public boolean useCrc;
	public String rsfxSetupExe;
	public int guideDlgType;
	public int guideNotMin;
	public boolean localRecordClient;
	public boolean ctrlMsgHide;

	/**
	 * Filled from ViewerAddr, ViewerIP and ViewerPort; an empty ViewerIP is replaced by the
	 * address.
	 */
	public String viewerAddr;
	public String viewerIp;
	public int viewerPort;

	public String updateSvrAddr;
	public int updateSvrPort;
	public String updateSvrDir;

	/**
	 * Taken from VhubAddr, VhubIP and VhubPort on each load and copied into the session options.
	 */
	public String vhubAddress;
	public String vhubIp;
	public int vhubPort;
	/**
	 * Serialized session settings built at the end of requestBasicInfo; while non-null,
	 * requestBasicInfo returns at once, so connectRemote clears it to force a new request.
	 */
	public String sessionInfo;
	/**
	 * Prefix for the WebRelay/GATE10xx calls of the room flow, set only by resolveBaseUrl; the
	 * support-request methods build their URLs from AgentConfig.host instead.
	 */
	private String baseUrl;
	private static GateInfo instance;

	private static final String logTag = "GateInfo";

	/**
	 * Creates the instance on the first call without locking; every later call returns that same
	 * object.
	 */
	public static GateInfo getInstance() {
		if (instance == null) {
			instance = new GateInfo();
		}
		return instance;
	}

	private GateInfo() {
		controlCode = 0;
		localRecordFlag = 0;
		reconnectTryCount = 0;
		autoSession = true;
		supportRequestCount = 0;
		accessCode = "";
	}

	/**
	 * The remote-code argument is mobileNo, but for actionConnect requestBasicInfo sends connNoId
	 * as conn_no, so enterWaitQueue must have run first.
	 */
	public final void startConnect() {
		requestBasicInfoWithRetry(actionConnect, mobileNo);
	}

	/**
	 * actionRetry is not actionConnect, so this takes the remote-code branch and requestBasicInfo
	 * posts mobileNo itself as conn_no.
	 */
	private void retryConnect() {
		requestBasicInfoWithRetry(actionRetry, mobileNo);
	}

	/**
	 * Bounds waitReconnectProc: 20000 ms at one poll every 100 ms allows about 200 network checks
	 * before giving up.
	 */
	private final static int reconnectWaitMs = 20000;
	private final static int maxRetryMs = 50000;

	private static int getReconnectWaitTime() {
		return reconnectWaitMs;
	}

	// Polls the network state every 100 ms for up to reconnectWaitMs.
	private static boolean waitReconnectProc() {
		long nowMs, startTime;

		startTime = System.currentTimeMillis();
		while (true) {
			nowMs = System.currentTimeMillis();
			// The deadline is checked before the network, so a call starting at time 0 returns
			// false at the first poll at or after 20000 ms even if the network comes up then.
			if (nowMs - startTime >= reconnectWaitMs) {
				return false;
			}
			if (AppUtil.isNetworkReady()) {
				return true;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Logger.exception(logTag, e);
			}
		}
	}

	private static boolean isNetworkProc() {
		return AppUtil.isNetworkReady();
	}

	/**
	 * Clearing sessionInfo is needed because requestBasicInfo does nothing while it is set; the
	 * given code is then posted as conn_no.
	 */
	public final void connectRemote(final String remoteCode) {
		Logger.debug(logTag, "GeteInfo requestRemoteNotConnect : " + true);
		sessionInfo = null;
		requestBasicInfoWithRetry(actionRemote, remoteCode);
	}

	/**
	 * Same request as startConnect, then opens a ServiceBindManager session with the context;
	 * checked exceptions are declared here instead of passing through sneakyThrow.
	 */
	private void connectFromContext(Context context) throws RemoteException,
			AgentException, UnsupportedEncodingException {
		requestBasicInfoAndBind(actionConnect, context, mobileNo);
	}

	private void connectFromContextRemote(Context context, String remoteCode)
			throws RemoteException, AgentException, UnsupportedEncodingException {
		requestBasicInfoAndBind(actionRemote, context, remoteCode);
	}

	/**
	 * For connect, it checks the network, resolves the base URL and gets a conn_no from GATE0100,
	 * retrying each step once with retryFlag set. For remote codes it only checks the network and
	 * sets flags.
	 */
	private void prepareSession(short action, String remoteCode) throws AgentException {
		if (action == actionConnect) {
			sessionOpened = true;
			retryFlag = false;
			if (!AppUtil.isNetworkConnected()) {
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
			try {
				// A failed resolveBaseUrl is repeated once; a second failure escapes as
				// AgentException 20002.
				resolveBaseUrl();
			} catch (AgentException e) {
				retryFlag = true;
				resolveBaseUrl();
			}
			try {
				// If GATE0100 fails, the base URL is resolved again before the single retry; a
				// second failure escapes as 20004.
				requestConnNo();
			} catch (AgentException e) {
				retryFlag = true;
				resolveBaseUrl();
				requestConnNo();
			}
		} else {
			sessionOpened = false;
			retryFlag = false;
			if (!AppUtil.isNetworkConnected()) {
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
			// Codes not starting with "9" set retryFlag here, so "12345" sets it and "90001"
			// leaves it false.
			if (remoteCode.startsWith("9") == false) {
				retryFlag = true;
			}
		}
	}

	private void prepareSessionWithContext(short action, Context context,
			String remoteCode) throws RemoteException, AgentException,
			UnsupportedEncodingException {
		// Same network and gateway steps as prepareSession, followed by
		// ServiceBindManager.openSession. The connect branch hands the context to getInstance, and
		// the remote branch hands it null.
		if (action == actionConnect) {
			this.sessionOpened = true;

			retryFlag = false;
			if (!AppUtil.isNetworkConnected()) {
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
			try {
				resolveBaseUrl();
			} catch (AgentException e) {
				retryFlag = true;
				resolveBaseUrl();
			}
			try {
				requestConnNo();
			} catch (AgentException e) {
				retryFlag = true;
				resolveBaseUrl();
				requestConnNo();
			}

			ServiceBindManager bindManager = ServiceBindManager
					.getInstance(context);
			bindManager.openSession(context);
		} else {
			this.sessionOpened = false;

			retryFlag = false;
			if (!AppUtil.isNetworkConnected()) {
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
			if (remoteCode.startsWith("9") == false) {
				retryFlag = true;
			}

			ServiceBindManager.getInstance(null).openSession(
					context);
		}
	}

	/**
	 * <pre>
	 * 컨텍스트 가 없는버젼
	 * 내부적으로 서비스에 바인딩 하는 부분을 제외한 함수
	 * 
	 * </pre>
	 */
	private void requestBasicInfoWithRetry(short action, String remoteCode) {
		// Checked exceptions from requestBasicInfo are rethrown through sneakyThrow, so public
		// callers such as startConnect declare nothing yet can still receive AgentException.
		try {
			if (!AppUtil.isNetworkConnected()) {
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
			// Connect gets one retry: the first AgentException sets retryFlag and repeats the
			// request, and a second failure propagates.
			if (action == actionConnect) {
				retryFlag = false;
				try {
					requestBasicInfo(action, remoteCode);
				} catch (AgentException e) {
					retryFlag = true;
					requestBasicInfo(action, remoteCode);
				}
			} else {
				// Remote codes are tried once in this path; both branches make a single call, and
				// the catch in the "9" branch only rethrows.
				retryFlag = false;
				if (remoteCode.startsWith("9") == false) {
					requestBasicInfo(action, remoteCode);
				} else {
					try {
						requestBasicInfo(action, remoteCode);
					} catch (AgentException e) {
						throw e;
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void requestBasicInfoAndBind(short action, Context context, String remoteCode) throws RemoteException, AgentException, UnsupportedEncodingException {
		// Unlike requestBasicInfoWithRetry, this retries remote codes starting with "9" once, and
		// it opens a ServiceBindManager session after the info has loaded.
		if (!AppUtil.isNetworkConnected()) {
			throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
		}
		if (action == actionConnect) {
			retryFlag = false;
			try {
				requestBasicInfo(action, remoteCode);
			} catch (AgentException e) {
				retryFlag = true;
				requestBasicInfo(action, remoteCode);
			}

			// Reached only after requestBasicInfo returned normally; any exception skips the
			// binding.
			ServiceBindManager.getInstance(context).openSession(context);
		} else {
			retryFlag = false;
			if (remoteCode.startsWith("9") == false) {
				requestBasicInfo(action, remoteCode);
			} else {
				try {
					requestBasicInfo(action, remoteCode);
				} catch (AgentException e) {
					retryFlag = true;
					requestBasicInfo(action, remoteCode);
				}
			}

			ServiceBindManager.getInstance(null).openSession(
					context);
		}

	}

	public final void reconnect(Context context) throws AgentException {
		// The body either breaks after a successful resume or throws, so each call makes one
		// attempt. A wait timeout and a resume error both take the failure path that calls
		// AppUtil.onReconnectFailed and throws 20003.
		reconnectTryCount = 0;
		while (true) {
			try {
				Logger.info("GateInfo", "reConnectProc try(" + reconnectTryCount
						+ ")");
				if (!waitReconnectProc()) {
					// Turning the timeout into an exception sends it down the same failure path as
					// a resume error.
					throw new InterruptedException("RECONNECT_WAIT_TIME interrupt");
				}

				ServiceBindManager.getInstance(null).resumeSession(context);
				break;
			} catch (Exception e) {
				Logger.exception(logTag, e);
				AppUtil.onReconnectFailed(context);
				throw new AgentException(this, 20003, null); // 모바일 네트워크 연결 오류
			}
		}
	}

	// After 120 failed tries the stored reconnect info is cleared and the error is rethrown.
	private void countReconnectFailure(Exception e) {
		// Each call pauses two seconds before counting, and an interrupt only shortens that pause;
		// reaching 120 therefore spends about 240 seconds in these sleeps alone.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}

		reconnectTryCount++;
		Logger.debug("GateInfo", "reConnectProc : tryCount - " + reconnectTryCount);

		if (reconnectTryCount >= 120) {
			// Blank strings and a timelife of 0 overwrite the entries requestBasicInfo stored in
			// reconnect.info; commit writes them synchronously before the rethrow.
			SharedPreferences.Editor editor = AppUtil.appContext
					.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE).edit();
			editor.putString("connurl", "");
			editor.putString("roomid", "");
			editor.putString("agentid", "");
			editor.putString("guid", "");
			editor.putLong("timelife", 0L);
			editor.commit();
			throw sneakyThrow(e);
		}
	}

	private void loadRoomInfoForConn(String connNo) throws AgentException {
		// Runs the room sequence for a given conn_no. It resolves the base URL if no session was
		// opened, then asks GATE1001 for a subdomain and loads the room from GATE1002. A
		// connectable room also gets its flags reported through GATE1003.
		this.connNo = connNo;

		if (!this.sessionOpened) {
			resolveBaseUrl();
		}
		// requestSubdomainAuth returns true when the server names a subdomain; resolveBaseUrl then
		// switches the base URL to that host and clears subdomain, and GATE1001 is asked again
		// there.
		if (requestSubdomainAuth()) {
			resolveBaseUrl();
			requestSubdomainAuth();
		}
		this.requestSucceeded = false;
		try {
			// requestParams still holds conn_no from requestSubdomainAuth, so GATE1002 receives
			// both conn_no and subdomain.
			this.requestParams.add("subdomain", this.subdomain);
			requestUrl = this.baseUrl + "WebRelay/GATE1002";
			this.responseBody = this.httpClient.request(requestUrl,
					this.requestParams.build());
			if (this.responseBody != "") {
				JSONObject jsonObj = new JSONObject(this.responseBody);
				Logger.debug("GateInfo", jsonObj.toString(4));

				// 인증여부 체크
				this.agreeFlag = jsonObj.getBoolean("agree");
				this.localRecordClient = jsonObj.getBoolean("localrecord_client");
				this.pinCodeRequired = jsonObj.getBoolean("pincode");

				this.roomId = jsonObj.getString("room_id");

				this.roomType = jsonObj.getInt("room_type");
				this.roomStatus = jsonObj.getInt("room_status");
				this.productType = jsonObj.getString("product_type");
				this.clientFileNM = jsonObj.getString("client_file_nm");

				this.noticeServerRecordUrl = jsonObj.getString("noticeServerRecordUrl");
				this.noticeServerRecord = jsonObj.getBoolean("noticeServerRecord");

				this.encurId = jsonObj.getString("viewer_guid");
				this.agentId = jsonObj.getString("agentid");

				this.gateUseSsl = jsonObj.getBoolean("useSsl");
				this.retCode = jsonObj.getInt("retcode");

				// A room counts only with non-zero status and type and a non-empty id. For
				// example, type 4 with status 1 leaves connectable false, skips GATE1003 and ends
				// in error 20007.
				if (roomStatus != 0 && roomType != 0 && roomId.length() > 0) {
					if (roomType == 4 && roomStatus == 2
							&& clientFileNM.length() > 0)
						this.connectable = true;
					else
						this.connectable = false;

					if (this.connectable) {
						QueryClient updateClient = new QueryClient();
						ParamBuilder updateParam = new ParamBuilder();
						try {
							updateParam.add("ctrlcode", this.controlCode);
							updateParam.add("localrecord_client",
									this.localRecordFlag);
							updateParam.add("conn_no", this.connNo);
							updateParam.add("subdomain", this.subdomain);
							Logger.debug("GateInfo", updateParam.build());
							String updateReturn = updateClient.request(
									this.baseUrl + "WebRelay/GATE1003",
									updateParam.build());

							boolean updateResult = false;
							if (updateReturn != "") {
								JSONObject updateReturnObj = new JSONObject(
										updateReturn);
								Logger.debug("GateInfo",
										updateReturnObj.toString(4));
								updateResult = updateReturnObj
										.getBoolean("result");
							}

							// An empty reply or a false result disconnects the bound session but
							// does not fail the call; requestSucceeded is still set below.
							if (!updateResult)
								ServiceBindManager.getInstance(null).disconnect();

						} catch (Exception e) {
							throw new AgentException(this, 20008, e); // GATE1002 성공, GATE1003 실패
						}

						this.requestSucceeded = true;
					}
				}
			}

			if (!this.requestSucceeded) {
				throw new AgentException(this, 20007, null); // GATE1002 실패
			}
		} catch (Exception e) {
			// Every failure in the block, including the 20007 and 20008 thrown inside it, is
			// rewrapped here: 20001 when the last retcode was 991, 20007 otherwise.
			if (retCode == 991)
				throw new AgentException(this, 20001, e);
			else
				throw new AgentException(this, 20007, e); // GATE1002 실패
		}
	}

	private void resolveBaseUrl() throws AgentException {
		// Starts from AgentConfig.host, or from a pending subdomain, which is then consumed. It
		// calls GATE1010 and, if the URL reported by the client afterwards no longer contains the
		// probe address, rebuilds baseUrl from that URL's scheme, host and port.
		String probeUrl = buildHttpUrl(AgentConfig.host);
		if (subdomain != null && subdomain.length() > 0) {
			probeUrl = useHttps ? "https://" + subdomain : "http://" + subdomain;
			Logger.debug(logTag, probeUrl);
			// Both subdomain fields are cleared so a later call falls back to AgentConfig.host
			// unless GATE1001 names a new subdomain.
			subdomainRelayAddr = null;
			subdomain = null;
		}

		try {
			QueryClient urlClient = new QueryClient();
			this.baseUrl = AppUtil.toBaseUrl(probeUrl);
			urlClient.request(this.baseUrl + "WebRelay/GATE1010", "");
			if (!urlClient.getUrl().toString().contains(probeUrl)) {
				URL url;
				url = new URL(urlClient.getUrl().toString());
				this.baseUrl = "";
				this.baseUrl += url.getProtocol();
				this.baseUrl += "://";
				this.baseUrl += url.getHost();
				if (url.getPort() <= 0) {
					this.baseUrl += ":";
					this.baseUrl += (url.getProtocol().compareToIgnoreCase("https") == 0) ? "443"
							: "80";
				} else {
					this.baseUrl += ":";
					this.baseUrl += Integer.toString(url.getPort());
				}

				this.baseUrl = AppUtil.toBaseUrl(this.baseUrl);
			}
		} catch (Exception e) {
			// Any failure here, including a malformed final URL, becomes error 20002.
			throw new AgentException(this, 20002, e); // URL주소 획득 실패

		}
	}

	private void requestConnNo() throws AgentException {
		// Posts mobileNo to GATE0100 and succeeds only when retcode is the string "100" and
		// conn_no is non-empty; every failure, including the 20004 thrown inside, surfaces as
		// 20004.
		boolean returnResult = false;
		QueryClient encurClient = new QueryClient();
		ParamBuilder encurParam = new ParamBuilder();
		try {
			encurParam.add("mobile_no", this.mobileNo);
			Logger.debug(logTag, encurParam.build());
			String requestUrl = this.baseUrl + "WebRelay/GATE0100";
			String encurReturn = encurClient.request(requestUrl,
					encurParam.build());
			if (encurReturn != "") {
				JSONObject encurReturnObj = new JSONObject(encurReturn);
				Logger.debug(logTag, encurReturnObj.toString(4));
				// connNo is written before the check, so a reply with another retcode still
				// replaces the stored value.
				this.connNo = encurReturnObj.getString("conn_no");
				String retCode = encurReturnObj.getString("retcode");
				if (retCode.equals("100") && connNo != null
						&& !connNo.equals("")) {
					returnResult = true;
				}
			}
			if (!returnResult)
				throw new AgentException(this, 20004, null); // GATE0100 실패
		} catch (Exception e) {
			throw new AgentException(this, 20004, e); // GATE0100 실패

		}
	}

	private boolean requestSubdomainAuth() throws AgentException {
		// Starts a fresh client and parameter set for the GATE1001 to GATE1003 steps and posts
		// conn_no. Returns true when subdomain_auth_addr is non-empty, false when it is empty, and
		// throws when the reply is empty or unreadable.
		this.httpClient = new QueryClient();
		this.requestParams = new ParamBuilder();
		this.requestUrl = null;
		this.responseBody = null;
		this.requestSucceeded = false;

		Logger.debug(logTag, connNo);
		this.requestParams.clear();
		try {
			this.requestParams.add("conn_no", this.connNo);
			requestUrl = this.baseUrl + "WebRelay/GATE1001";
			this.responseBody = this.httpClient.request(requestUrl,
					this.requestParams.build());
			if (this.responseBody != "") {
				JSONObject jsonObj = new JSONObject(this.responseBody);
				Logger.debug(logTag, jsonObj.toString(4));
				this.subdomain = jsonObj.getString("subdomain_auth_addr");
				this.subdomainRelayAddr = jsonObj.getString("subdomain_relay_addr");
				// Returning here leaves requestSucceeded false but skips the failure check, so a
				// named subdomain is a normal outcome for the caller.
				if( subdomain != null && subdomain.length() > 0 ) return true;
				this.requestSucceeded = true;
			}
			if (!this.requestSucceeded) {
				throw new AgentException(this, 20006, null); // GATE1001 실패
			}
		} catch (Exception e) {
			// An HTTP 500 from the client maps to 20001, and any other failure to 20006.
			if (this.httpClient.getResponseCode() == 500) {
				throw new AgentException(this, 20001, e);
			} else {
				throw new AgentException(this, 20006, e); // GATE1001 실패
			}
		}
		return false;
	}

	private void requestRoomInfo() throws AgentException {
		// Same GATE1002 and GATE1003 handling as loadRoomInfoForConn without the URL and subdomain
		// steps; httpClient and requestParams must already be set by requestSubdomainAuth.
		this.requestSucceeded = false;
		try {
			this.requestParams.add("subdomain", this.subdomain);
			requestUrl = this.baseUrl + "WebRelay/GATE1002";
			this.responseBody = this.httpClient.request(requestUrl,
					this.requestParams.build());
			if (this.responseBody != "") {
				JSONObject jsonObj = new JSONObject(this.responseBody);
				Logger.debug(logTag, jsonObj.toString(4));

				// 인증여부 체크
				this.agreeFlag = jsonObj.getBoolean("agree");
				this.localRecordClient = jsonObj.getBoolean("localrecord_client");
				this.pinCodeRequired = jsonObj.getBoolean("pincode");

				this.roomId = jsonObj.getString("room_id");

				this.roomType = jsonObj.getInt("room_type");
				this.roomStatus = jsonObj.getInt("room_status");
				this.productType = jsonObj.getString("product_type");
				this.clientFileNM = jsonObj.getString("client_file_nm");

				this.noticeServerRecordUrl = jsonObj.getString("noticeServerRecordUrl");
				this.noticeServerRecord = jsonObj.getBoolean("noticeServerRecord");

				this.encurId = jsonObj.getString("viewer_guid");
				this.agentId = jsonObj.getString("agentid");

				this.gateUseSsl = jsonObj.getBoolean("useSsl");
				this.retCode = jsonObj.getInt("retcode");

				if (roomStatus != 0 && roomType != 0 && roomId.length() > 0) {
					if (roomType == 4 && roomStatus == 2
							&& clientFileNM.length() > 0)
						this.connectable = true;
					else
						this.connectable = false;

					if (this.connectable) {
						QueryClient updateClient = new QueryClient();
						ParamBuilder updateParam = new ParamBuilder();
						try {
							updateParam.add("ctrlcode", this.controlCode);
							updateParam.add("localrecord_client",
									this.localRecordFlag);
							updateParam.add("conn_no", this.connNo);
							updateParam.add("subdomain", this.subdomain);
							Logger.debug("GateInfo", updateParam.build());
							String updateReturn = updateClient.request(
									this.baseUrl + "WebRelay/GATE1003",
									updateParam.build());

							boolean updateResult = false;
							if (updateReturn != "") {
								JSONObject updateReturnObj = new JSONObject(
										updateReturn);
								Logger.debug("GateInfo",
										updateReturnObj.toString(4));
								updateResult = updateReturnObj
										.getBoolean("result");
							}

							if (!updateResult)
								ServiceBindManager.getInstance(null)
										.disconnect();

						} catch (Exception e) {
							throw new AgentException(this, 20008, e); // GATE1002 성공, GATE1003 실패
						}

						this.requestSucceeded = true;
					}
				}
			}

			if (!this.requestSucceeded) {
				throw new AgentException(this, 20007, null); // GATE1002 실패
			}
		} catch (Exception e) {
			if (retCode == 991)
				throw new AgentException(this, 20001, e);
			else
				throw new AgentException(this, 20007, e); // GATE1002 실패
		}
	}

	private void requestControlUpdate() throws AgentException {
		// Reports the control code, local record flag, conn_no and subdomain to GATE1003. A false
		// result disconnects the bound session instead of throwing; only request or parse errors
		// give 20008.
		QueryClient updateClient = new QueryClient();
		ParamBuilder updateParam = new ParamBuilder();
		try {
			updateParam.add("ctrlcode", this.controlCode);
			updateParam.add("localrecord_client", this.localRecordFlag);
			updateParam.add("conn_no", this.connNo);
			updateParam.add("subdomain", this.subdomain);
			Logger.debug("GateInfo", updateParam.build());
			String updateReturn = updateClient.request(
					this.baseUrl + "WebRelay/GATE1003",
					updateParam.build());

			boolean updateResult = false;
			if (updateReturn != "") {
				JSONObject updateReturnObj = new JSONObject(updateReturn);
				Logger.debug("GateInfo", updateReturnObj.toString(4));
				updateResult = updateReturnObj.getBoolean("result");
			}

			if (!updateResult)
				ServiceBindManager.getInstance(null).disconnect();

		} catch (Exception e) {
			throw new AgentException(this, 20008, e); // GATE1002 성공, GATE1003 실패
		}
	}

	private String requestCustomerId(String name) throws AgentException {
		// Registers the connection name with GATE1005 and returns customer_id, or an empty string
		// when the reply is empty; any error becomes 20009.
		QueryClient customerClient = new QueryClient();
		ParamBuilder customerParam = new ParamBuilder();
		String returnStr = "";
		try {
			customerParam.add("conn_no", this.connNo);
			customerParam.add("conn_name", name);
			customerParam.add("subdomain", this.subdomain);
			Logger.debug("GateInfo", customerParam.build());
			String requestUrl = this.baseUrl + "WebRelay/GATE1005";
			String customerReturn = customerClient.request(requestUrl,
					customerParam.build());
			if (customerReturn != "") {
				JSONObject customerReturnObj = new JSONObject(customerReturn);
				Logger.debug("GateInfo", customerReturnObj.toString(4));
				returnStr = customerReturnObj.getString("customer_id");
			}
		} catch (Exception e) {
			throw new AgentException(this, 20009, e); // GATE1005 실패
		}
		return returnStr;
	}

	private static String buildConnRetryUrl() {
		// Joins the server prefix from AppUtil with AgentConfig.host and the ConnRetry path,
		// without the useHttps choice made by buildHttpUrl.
		String url;
		url = AppUtil.getServerPrefix();
		url += AgentConfig.host;
		url += "/SupportApp/4/ConnRetry";
		return url;

	}

	public final String requestConnRetry(String roomId, String encurId,
			String disconnectTime, String mobileNo) {
		// Asks the ConnRetry endpoint to resume a room after a disconnect and returns the GUID
		// only when RETCODE is 100. Every other outcome, including an exception, returns an empty
		// string.
		String retGuid = "";
		// Replacing configMap drops all values from the last GATE100M reply, so getConfigValue
		// lookups afterwards return null.
		configMap = new HashMap();
		QueryClient connect20Client = new QueryClient();
		ParamBuilder connect20Params = new ParamBuilder();
		try {
			connect20Params.add("room_id", roomId);
			connect20Params.add("encurid", encurId);
			connect20Params.add("disconnectTime", disconnectTime);
			connect20Params.add("mobileNo", mobileNo);
			connect20Params.add("supportType", "4");

			String url = buildConnRetryUrl();
			String res = connect20Client.request(url, connect20Params.build());

			// 100 만 성공
			if (AppUtil.getIntValue(res, "RETCODE") == 100)
				retGuid = AppUtil.getStringValue(res, "GUID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retGuid;
	}

	public final int requestSupportInputs(String key) {

		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();
		int status = 0;

		// loadServerAddress switches to https and the stored server address before the URL below
		// is built.
		loadServerAddress();
		try {
			// the encoded value is not used; the key is sent as given
			java.net.URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			String result = null;
			try {
				String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
						+ "relay/support_request_inputs";
				webParam.add("key", key);
				result = httpClient.request(url, webParam.build());
				result.toLowerCase().contains("subdomain_auth_addr");
				if (result == "")
					throw new AgentException(this, 20007, new Exception());
				JSONObject tmp = new JSONObject(result);
				// The count is stored before parsing because parseSupportInputs sizes its arrays
				// from it; a reply without the array fails here and falls to the RETCODE fallback.
				supportRequestCount = tmp.getJSONArray("supportRequestInputs").length();
				parseSupportInputs(tmp.get("supportRequestInputs").toString());

				try{
					// urlInfo and maxWaitTime are optional, and an error while reading them is
					// only logged, so the status below is still taken from the reply.
					if(!tmp.isNull("urlInfo")){
						JSONObject tmpUrlInfo = tmp.getJSONObject("urlInfo");

						if(tmpUrlInfo.has("urlSupportRequestStatus")){
							waitTimeUrl = tmpUrlInfo.getString("urlSupportRequestStatus");
						}

						if(tmpUrlInfo.has("urlSupportRequestMaxWaitTimeOut")){
							waitStatusUrl = tmpUrlInfo.getString("urlSupportRequestMaxWaitTimeOut");
						}
					}

					if(tmp.has("maxWaitTime"))
						maxWaitTime = tmp.getInt("maxWaitTime");

				}catch(Exception e){
					Logger.error(logTag, Log.getStackTraceString(e));
				}

				Logger.debug(logTag, "maxWaitTime"+"   :  "+maxWaitTime);
				Logger.debug(logTag, "waitTimeURL"+"   :  "+waitTimeUrl);
				status = tmp.getInt("retcode");
				// A successful parse never returns 0; 0 is left for the case where no reply
				// arrived or no code could be read.
				if(status == 0)
					status = 1;

			} catch (Exception e) {
				e.printStackTrace();
				// When the reply could not be parsed as expected, the status is taken from its
				// RETCODE field by AppUtil.getIntValue; with no reply it stays 0.
				if(result != null)
					status = AppUtil.getIntValue(result, "RETCODE");

			}

		} catch (Throwable e) {
			// The inner catch already handles every Exception, so only Errors reach this rethrow.
			throw e;
		}

		return status;
	}

	public final int getMaxWaitTime() {
		return maxWaitTime;
	}


	private int getSupportRequestCount() {
		return supportRequestCount;
	}

	private int cancelSupportRequest(String guid) {
		// Posts the encoded guid to the cancel path and returns retcode with 0 turned into 1. A
		// parse error uses the RETCODE fallback, and no reply gives 0.
		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();
		int status = 0;
		String enc = "";

		loadServerAddress();
		try {
			enc = java.net.URLEncoder.encode(guid, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			String result = null;
			try {
				String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
						+ "cilent/support_request/cancel";
				webParam.add("guid", enc);
				result = httpClient.request(url, webParam.build());
				result.toLowerCase().contains("subdomain_auth_addr");
				if (result == "")
					throw new AgentException(this, 20007, new Exception());

				JSONObject tmp = new JSONObject(result);
				status = tmp.getInt("retcode");
				if(status == 0)
					status = 1;
			} catch (Exception e) {
				e.printStackTrace();
				if(result != null)
					status = AppUtil.getIntValue(result, "RETCODE");
				else
					status = 0;
			}

		} catch (Throwable e) {
			throw e;
		}

		return status;
	}

	public final int checkSupportRequestStatus() {
		// Polls waitStatusUrl, which requestSupportInputs fills from
		// urlSupportRequestMaxWaitTimeOut, with the encoded supportRequestId. Status codes follow
		// the same rules as cancelSupportRequest.
		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();
		String guid = "";

		int status = 0;
		if (supportRequestId == null) // no request saved yet
			return status;
		loadServerAddress();
		try {
			guid = java.net.URLEncoder.encode(supportRequestId, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			String result = null;
			try {
				String url = waitStatusUrl;
				webParam.add("guid", guid);
				result = httpClient.request(url, webParam.build());
				result.toLowerCase().contains("subdomain_auth_addr");
				if (result == "")
					throw new AgentException(this, 20007, new Exception());
				JSONObject tmp = new JSONObject(result);
				status = tmp.getInt("retcode");
				if(status == 0 )
					status = 1;
			} catch (Exception e) {
				e.printStackTrace();
				if(result != null)
					status = AppUtil.getIntValue(result, "RETCODE");
				else
					status = 0;
			}

		} catch (Throwable e) {
			throw e;
		}

		return status;
	}

	private void parseSupportInputs(String result) {
		// A JSON error is printed and leaves the arrays filled only up to the failing entry; an
		// array shorter than supportRequestCount also stops at the first missing entry.
		try {
			JSONArray jsonArry = new JSONArray(result);
			labels = new String[supportRequestCount];
			values = new String[supportRequestCount];
			for (int i = 0; labels.length > i; i++) {
				labels[i] = jsonArry.getJSONObject(i).getString("label")
						.toString();
				values[i] = jsonArry.getJSONObject(i).getString("value")
						.toString();
				Logger.debug("GateInfo", "label : " + labels[i]);
				Logger.debug("GateInfo", "value : " + values[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String[] getLabels() {
		return labels;
	}

	private String[] getValues() {
		return values;
	}

	public final String saveSupportRequest(String key, String phoneNo, String contents) {
		// Submits the request with support type 4 and the device id as clientKey. On success it
		// stores supportRequestId and connectTryMaxMinute and returns retcode as text; a failure
		// returns an empty string, or the retcode if it was read before the failure.
		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();

		telephonyManager = (TelephonyManager) AppUtil.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String rtcode = "";
		try {
			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
					+ "client/support_request/save";
			webParam.add("key", key);
			webParam.add("clientTel", phoneNo);
			webParam.add("requestContent", java.net.URLEncoder.encode(contents, "UTF-8"));
			webParam.add("supportType", 4);

			// 단말고유의 키를 셋한다.
			webParam.add("clientKey", telephonyManager.getDeviceId());

			String result = httpClient.request(url, webParam.build());
			result.toLowerCase().contains("subdomain_auth_addr");
			if (result == "")
				throw new AgentException(this, 20007, new Exception());
			JSONObject tmp = new JSONObject(result);
			// get(...).toString() accepts retcode and supportRequestId whether the server sends
			// them as numbers or strings.
			rtcode = tmp.get("retcode").toString();
			supportRequestId = tmp.get("supportRequestId").toString();
			connectTryMaxMinute = tmp.getInt("connectTryMaxMinute");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtcode;
	}

	public final String getWaitMinuteText() {
		// Posts supportRequestId to waitTimeUrl, which requestSupportInputs fills from
		// urlSupportRequestStatus, and returns waitMinute as decimal text. Any failure returns an
		// empty string.
		String waitMinuteText = "";
		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();

		try {
			String url = AppUtil.toBaseUrl(waitTimeUrl);
			String result = null;
			webParam.add("guid", supportRequestId);
			result = httpClient.request(url, webParam.build());
			result.toLowerCase().contains("subdomain_auth_addr");
			if (result == "")
				throw new AgentException(this, 20007, new Exception());

			waitMinuteText = Integer.toString(AppUtil.getIntValue(result, "waitMinute"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return waitMinuteText;
	}

	public final int checkViewerReady(String supportRequestId) {
		// Returns retcode with 0 turned into 1; when it is 100 the reply's accessCode replaces the
		// stored one. A parse error uses the RETCODE fallback, and no reply gives 0.
		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();
		int rtcode = 0;

		try {
			String result = null;
			try {
				String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
						+ "client/support_request/check_viewer_ready";
				webParam.add("supportRequestId", supportRequestId);
				result = httpClient.request(url, webParam.build());
				result.toLowerCase().contains("subdomain_auth_addr");
				if (result == "")
					throw new AgentException(this, 20007, new Exception());

				JSONObject tmp = new JSONObject(result);
				rtcode = tmp.getInt("retcode");
				if (rtcode == 100) {
					accessCode = tmp.get("accessCode").toString(); // 생성받은 접속코드

					Logger.debug(logTag, "help_getConnectCode" + "    :" + result);
					Logger.debug(logTag, "help_getConnectCode" + " : " + "accessCode"
							+ accessCode);
				}

				if(rtcode == 0)
					rtcode = 1;

			} catch (Exception e) {
				e.printStackTrace();
				if(result != null)
					rtcode = AppUtil.getIntValue(result, "RETCODE");

			}

		} catch (Throwable e) {
			throw e;
		}

		return rtcode;
	}

	private static int getAgentState() {

		// Queries Wait200M and returns its RETCODE, or 0 when the reply is empty or the request
		// fails.
		int status = 0;
		QueryClient httpClient = new QueryClient();
		try {
			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
					+ "AuthWeb/Wait200M";
			String result = httpClient.request(url, "");
			result.toLowerCase().contains("subdomain_auth_addr");

			if (result != "") {
				status = AppUtil.getIntValue(result, "RETCODE");
				Logger.debug("GateInfo", "agentstate : " + status);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	public final int checkAvailable(String rwk) {

		ParamBuilder webParam = new ParamBuilder();
		QueryClient httpClient = new QueryClient();
		String result = null;
		JSONObject json = null;
		int status = 0;

		try {
			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
					+ "client/support_request/check_available";

			webParam.add("key", rwk);

			result = httpClient.request(url, webParam.build());
			result.toLowerCase().contains("subdomain_auth_addr");

			if (result == "")
				throw new AgentException(this, 20007, new Exception());

			json = new JSONObject(result);

			// Read as text and then parsed, so status works whether the server sends a number or a
			// numeric string; if a later step fails, the status already read is still returned.
			status = Integer.parseInt(json.get("status").toString());

			Logger.debug(logTag, "requestCheckAvailable" + result);

			if (status >= 5) {
				return status;
			}

			JSONArray jsonWeekArray = json.getJSONArray("holidayList");
			holidayList = new String[jsonWeekArray.length()];
			// holidayList is replaced as a whole, so an empty list from the server clears earlier
			// entries.
			for (int i = 0; i < jsonWeekArray.length(); i++) {
				holidayList[i] = jsonWeekArray.getString(i);
			}

			jsonWeekArray = json.getJSONArray("businessTimeList");
			for (int i = 0; i < jsonWeekArray.length(); i++) {
				jsonWeekArray = json.getJSONArray("businessTimeList");
				JSONObject jsonWeek = (JSONObject) jsonWeekArray.get(i);
				businessTimes[i][0] = jsonWeek.getString("startTime");
				Logger.debug(logTag, "requestCheckAvailable"
						+ jsonWeek.getString("startTime"));
				businessTimes[i][1] = jsonWeek.getString("endTime");
				Logger.debug(logTag, "requestCheckAvailable"
						+ jsonWeek.getString("endTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public final int reserveSupport(String rwk, String requesterName,
			String requesterPhone, String subject, String reservationDate,
			String reservationHour, String reservationMinute) {

		ParamBuilder reserveParam = new ParamBuilder();
		QueryClient reserveClient = new QueryClient();

		String reserveResult = null;
		int status = 0;
		try {
			String reserveUrl = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
					+ "client/support_request_reservation/save";

			reserveParam.add("relayWindowKey", rwk);
			reserveParam.add("clientName",
					java.net.URLEncoder.encode(requesterName, "UTF-8"));
			reserveParam.add("clientTel", requesterPhone);
			reserveParam.add("requestContent",
					java.net.URLEncoder.encode(subject, "UTF-8"));
			reserveParam.add("reservationDate", reservationDate);
			reserveParam.add("reservationStartHour", reservationHour);
			reserveParam.add("reservationStartMinute", reservationMinute);
			reserveParam.add("supportType", 4);

			reserveResult = reserveClient.request(reserveUrl, reserveParam.build());

			reserveResult
					.toLowerCase()
					.contains("subdomain_auth_addr");

			if (reserveResult == "")
				throw new AgentException(this, 20007, new Exception());

			JSONObject reserveJson = new JSONObject(reserveResult);
			status = Integer.parseInt(reserveJson.get("retcode").toString());

			Logger.debug(logTag, "requestReseveData :" + reserveResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// 사용자 번호 입력
	public final int enterWaitQueue(String mobileNumber, String customerRemark) {
		// Posts the phone number, encoded remark and device addresses to Wait100M and keeps the
		// returned room, guid, hub, wcid and wait-minute values. Returns RETCODE, or 0 when the
		// reply is empty or the request fails.
		QueryClient client = new QueryClient();
		int rtCode = 0;
		ParamBuilder parameterSetting = new ParamBuilder();
		mobileNo = mobileNumber;
		try {
			// If encoding fails, encodedRemark keeps whatever value an earlier call left there.
			encodedRemark = URLEncoder.encode(customerRemark, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			parameterSetting.add("remark", encodedRemark);
			parameterSetting.add("mobile_no", mobileNo);
			parameterSetting.add("conn_name", ""); // 일단 pc이름은 빈값으로 처리
			parameterSetting.add("customerlocaladdr", DeviceInfo.getLocalAddress());
			parameterSetting.add("customermac", DeviceInfo.getMacAddress());
			parameterSetting.add("customeros", "Android");
			parameterSetting.add("customerpcname", "Android");

			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host)) + "/AuthWeb/Wait100M";

			Logger.debug(logTag, parameterSetting.build());
			String result = client.request(url, parameterSetting.build());

			if (result != "") {
				rtCode = AppUtil.getIntValue(result, "RETCODE");
				roomIdValue = AppUtil.getIntValue(result, "ROOM_ID");
				roomGuid = AppUtil.getStringValue(result, "ROOM_GUID");
				connNoId = AppUtil.getIntValue(result, "CONN_NO");
				guid = AppUtil.getStringValue(result, "GUID");
				waitVhubAddr = AppUtil.getStringValue(result, "VHUBADDR");
				waitVhubIp = AppUtil.getStringValue(result, "VHUBIP");
				waitVhubPort = AppUtil.getIntValue(result, "VHUBPORT");
				wcid = AppUtil.getStringValue(result, "WCID");
				// Overwrites the static limit that saveSupportRequest may have set;
				// getConnectTryMaxMinute reports whichever ran last.
				connectTryMaxMinute = AppUtil.getIntValue(result, "WAITMIN");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtCode;
	}

	public static int getConnectTryMaxMinute() {
		return connectTryMaxMinute;
	}

	public final int waitForAgentConnect() {
		// Posts the values saved by enterWaitQueue to Wait300M, so it must follow that call;
		// before it, the defaults 0 and null are sent. Returns RETCODE, or 0 on an empty reply or
		// error.
		QueryClient client = new QueryClient();
		int rtCode = 0;
		ParamBuilder parameterSetting = new ParamBuilder();
		try {
			parameterSetting.add("room_id", roomIdValue);
			parameterSetting.add("room_guid", roomGuid);
			parameterSetting.add("guid", guid);
			parameterSetting.add("conn_no", connNoId);
			parameterSetting.add("wcid", wcid);

			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host)) + "/AuthWeb/Wait300M";

			Logger.debug(logTag, parameterSetting.build());
			String result = client.request(url, parameterSetting.build());

			if (result != "") {
				rtCode = AppUtil.getIntValue(result, "RETCODE");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtCode;

	}

	public final int cancelRemoteRequest() {
		// Reads the lower-case retcode key, not the RETCODE key used by the wait endpoints;
		// returns 0 on an empty reply or error.
		QueryClient client = new QueryClient();
		int rtCode = 0;
		ParamBuilder parameterSetting = new ParamBuilder();
		try {
			parameterSetting.add("guid", supportRequestId);

			String url = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host)) + "cilent/support_request/cancel";

			Logger.debug(logTag, parameterSetting.build());
			String result = client.request(url, parameterSetting.build());

			if (result != "") {
				rtCode = AppUtil.getIntValue(result, "retcode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtCode;
	}

	private void requestBasicInfo(short action, String remoteCode) throws AgentException {
		// A non-null sessionInfo means the settings are already loaded; the whole request is
		// skipped and nothing is thrown.
		if (sessionInfo == null) {
			configMap = new HashMap();
			QueryClient connect20Client = new QueryClient();
			ParamBuilder connect20Params = new ParamBuilder();
			try {
				// The connect action identifies itself by the numeric conn_no from Wait100M; every
				// other action sends the code passed in by the caller.
				if (action == actionConnect) {
					connect20Params.add("conn_no", connNoId);
				} else {
					connect20Params.add("conn_no", remoteCode);
				}

				connect20Params.add("customerlocaladdr",
						AppUtil.getLocalAddress());
				connect20Params.add("customermac",
						DeviceInfo.getMacAddress());
				connect20Params.add("customeros", "Android");
				connect20Params.add("customerpcname", "Android");

				Logger.debug(logTag, "requestBasicInfo" + " : " + connect20Params.build());

				String gate100mUrl = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host))
						+ "WebRelay/GATE100M";

				Logger.debug(logTag, "GateInfo requestBasicInfo callPage : "+ gate100mUrl);
				Logger.debug(logTag, "GateInfo requestBasicInfo param : "+ connect20Params.build());

				String connect20Return = connect20Client.request(gate100mUrl, connect20Params.build());
				boolean checkSubDomain = connect20Return.toLowerCase().contains("subdomain_auth_addr"); // 서브도메인으로 판별
				// A reply containing subdomain_auth_addr is a redirect: its values go into
				// configMap and the same parameters are posted once to GATE100M on that subdomain.
				if (checkSubDomain) {
					JSONObject subDomainJObject = new JSONObject(connect20Return);
					storeConfigValues(subDomainJObject);
					String subUrl = getConfigValue("subdomain_auth_addr");
					subUrl = AppUtil.toBaseUrl(buildHttpUrl(subUrl));
					subUrl = subUrl + "WebRelay/GATE100M";
					connect20Return = connect20Client.request(subUrl, connect20Params.build());
				}
				if (connect20Return == "")
					throw new AgentException(this, 20007, new Exception());

				JSONObject connect20Result = new JSONObject(connect20Return);
				storeConfigValues(connect20Result);
				// These 20001 and 20007 exceptions are thrown inside the try, so the catch below
				// replaces them with a code chosen from the step value.
				if (getConfigValue("retcode").equals("100")) {
				} else {
					if (getConfigValue("retcode").equals("991"))
						throw new AgentException(this, 20001, new Exception());
					else
						throw new AgentException(this, 20007, new Exception());
				}
				updateConfig = new GeneralInfo(this);
				updateConfig.updateGroup = getConfigValue("UpdateGroup");
				updateConfig.updateServerAddress = getConfigValue("UpdateServerAddr");
				// A missing key returns null and Integer.parseInt then throws
				// NumberFormatException, which the catch turns into a step-based AgentException;
				// the same holds for every parseInt below.
				updateConfig.updateServerPort = Integer.parseInt(getConfigValue("UpdateServerPort"));
				updateConfig.updateWorkFolder = getConfigValue("WorkDir");
				updateConfig.isAllNewUpdate = "1".equals(getConfigValue("AllowNewUpdate"));
				installConfig = new PathsInfo(this);
				installConfig.installFolder = getConfigValue("InstallDir");
				productConfig = new GateConnectInfo(this);
				productConfig.applicationType = Integer.parseInt(getConfigValue("ApplicationType"));
				productConfig.roomId = getConfigValue("RoomId");
				productConfig.agentId = getConfigValue("AgentId");
				productConfig.guid = getConfigValue("Guid");
				productConfig.productKey = getConfigValue("ProductKey");
				// Defaults to the call kind, then refines by ProductKey; for example "RSALE" gives
				// productKindSale and an unknown key stays productKindCall.
				productConfig.productType = productKindCall;
				if (productConfig.productKey.compareTo("RCALL") == 0) {
					productConfig.productType = productKindCall;
				} else if (productConfig.productKey.compareTo("RSALE") == 0) {
					productConfig.productType = productKindSale;
				} else if (productConfig.productKey.compareTo("RHELP") == 0) {
					productConfig.productType = productKindHelp;
				}
				productConfig.sessionServerAddress = getConfigValue("SessionSVR");
				productConfig.sessionServerPort = Integer.parseInt(getConfigValue("SessionPort"));
				productConfig.updateServerAddress = getConfigValue("UpdateSVR");
				productConfig.updateServerPort = Integer.parseInt(getConfigValue("UpdatePort"));
				productConfig.initPageUrl = getConfigValue("URL_InitPage");
				productConfig.connectPageUrl = getConfigValue("URL_ConnectPage");
				productConfig.reconnectPageUrl = getConfigValue("URL_ReConnectPage");


				AppConfig.connectPageUrl = productConfig.connectPageUrl;

				descConfig = new SettingsInfo(this);
				descConfig.productCode = getConfigValue("ProductDesc");
				descConfig.isAgentLogFileRecord = "1".equals(getConfigValue("AgentLogDileRecord"));
				descConfig.isHostLogFileRecord = "1".equals(getConfigValue("HostLogDileRecord"));
				vhubAddress = getConfigValue("VhubAddr");
				vhubIp = getConfigValue("VhubIP");
				vhubPort = Integer.parseInt(getConfigValue("VhubPort"));
				viewerAddr = getConfigValue("ViewerAddr");
				viewerIp = getConfigValue("ViewerIP");
				// Only an empty ViewerIP falls back to ViewerAddr; a missing one leaves viewerIp
				// null.
				if ("".equals(viewerIp))
					viewerIp = viewerAddr;
				viewerPort = Integer.parseInt(getConfigValue("ViewerPort"));
				this.viewerId = getConfigValue("ViewerID");
				viewerName = getConfigValue("ViewerName");

				AppConfig.sendFileSize = getConfigValue("SendFileSize");

				ctrlCodeNumber = Integer.parseInt(getConfigValue("ctrlcode"));
				this.localRecordEnabled = parseFlag(getConfigValue("LocalRecordClient"));
				// These options are reset to fixed defaults on every load instead of being read
				// from the reply.
				rsfxSetupExe = "";
				guideDlgType = 0;
				guideNotMin = 0;
				ctrlMsgHide = false;
				useCrc = false;

				uninstallFlag = parseFlag(getConfigValue("Uninstall"));
				privacyFlag = parseFlag(getConfigValue("Privacy"));
				mobileSurveyUrl = getConfigValue("Url_Survey");
				// %26 is the URL-encoded form of &; only that sequence is decoded, so the query
				// separators come back while other escapes stay encoded.
				mobileSurveyUrl = mobileSurveyUrl.replaceAll("%26", "&");

				Logger.debug(logTag, "mobileSurveyURL" + mobileSurveyUrl);

				endMessageUrl = getConfigValue("Url_Endmsg");
				endMessageUrl = endMessageUrl.replaceAll("%26", "&");
				endLinkUrl = getConfigValue("EndlinkURL");
				endLinkUrl = endLinkUrl.replaceAll("%26", "&");
				closeSessionUrl = getConfigValue("Url_CloseSession");
				closeSessionUrl = closeSessionUrl.replaceAll("%26", "&");
				customChatUrl = getConfigValue("Url_CustomChat");
				customChatUrl = customChatUrl.replaceAll("%26", "&");
				afterAgreeFlag = parseFlag(getConfigValue("AfterAgree"));
				sslEnabled = parseFlag(getConfigValue("UseSSL"));
				updateSvrAddr = getConfigValue("UpdateSvrAddr");
				updateSvrPort = Integer.parseInt(getConfigValue("UpdateSvrPort"));
				updateSvrDir = getConfigValue("UpdateSvrDir");
				this.realSslMode = Integer.parseInt(getConfigValue("RealSSL").trim());
				Logger.debug("GateInfo", "r.s. : " + realSslMode);
				// RemoteCallOptions gathers the loaded values; fillSettings runs after every field
				// is set and before settings.build turns the result into the sessionInfo string.
				RemoteCallOptions options = new RemoteCallOptions();
				options.unicode = false;
				options.isAutoProxy = false;
				options.isDeleteAfterRemoteControl = uninstallFlag;
				options.privacyFlag = privacyFlag;
				options.isUseApproval = afterAgreeFlag;
				options.controlCode = ctrlCodeNumber;
				options.isAutoCam = this.localRecordEnabled;
				options.rsfxPlayerSetup = rsfxSetupExe;
				options.viewerId = viewerId;
				options.viewerGuid = productConfig.guid;
				options.vHubAddress = vhubAddress;
				options.vHubIp = vhubIp;
				options.vHubPort = vhubPort;
				options.productCode = productConfig.productType;
				options.roomId = productConfig.roomId;
				options.viewerName = viewerName;
				options.viewerAddress = viewerAddr;
				options.viewerIp = viewerIp;
				options.viewerPort = viewerPort;
				options.endMsgPageUrl = endMessageUrl;
				options.customEndPageUrl = endLinkUrl;
				options.closeSessionPageUrl = closeSessionUrl;
				options.customChatUrl = customChatUrl;
				options.connectPageUrl = productConfig.connectPageUrl;
				options.rebootReconnectPageUrl = productConfig.reconnectPageUrl;
				options.guideDlgType = guideDlgType;
				options.guideDlgNotMin = guideNotMin;
				options.controlMsgHide = ctrlMsgHide ? 1 : 0;
				options.encryptKey = encryptKey;
				options.useSsl = sslEnabled;
				options.useCrc = useCrc;
				options.engineMode = 1;
				options.updateServerAddress = updateSvrAddr;
				options.updateServerPort = updateSvrPort;
				options.updateWorkDirectory = updateSvrDir;
				options.startSessionId = 0;
				options.terminalService = false;
				options.logFileRecord = true;
				options.serverRecord = AppConfig.serverRecordOption;
				options.mobileSurveyUrl = mobileSurveyUrl;
				options.fsslState = realSslMode;

				ConnectionInfo.viewerName = viewerName;
				ConnectionInfo.viewerId = viewerId;
				ConnectionInfo.serverInfo = getConfigValue("UsrId");
				ConnectionInfo.connectUrl = getConfigValue("RoomId");

				AppConfig.privacyOption = privacyFlag;
				options.fillSettings();

				// Assigning sessionInfo marks the load as done; later calls return early until
				// connectRemote clears it.
				this.sessionInfo = options.settings.build();

				SessionState.agentId = productConfig.agentId;
				SessionState.roomId = productConfig.roomId;
				// kept for a reconnect to this room (ConnectionInfo.reconnect)
				AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE).edit()
						.putString("connurl", productConfig.reconnectPageUrl)
						.putString("roomid", productConfig.roomId).putString("agentid", productConfig.agentId)
						.putString("guid", productConfig.guid).commit();

				// SessionState receives the same string so code outside this class can read it.
				SessionState.sessionInfo = sessionInfo;

				// Both masks arrive as decimal text in configMap; applyConfigOptions parses them
				// as longs.
				applyConfigOptions(getConfigValue("ConfigFunction"),
						getConfigValue("ConfigOption"));
			} catch (Exception e) {
				// The server's step value picks the error code. A missing step maps to 20002 and
				// an unknown one to 20014; step GATE1002 with retcode 991 gives 20001.
				String step = getConfigValue("step");
				if (step == null || step.equals("GATE1010"))
					throw new AgentException(this, 20002, e); // URL주소 획득 실패
				if (step.equals("GATE0100"))
					throw new AgentException(this, 20004, e); // GATE0100 실패
				if (step.equals("GATE1001"))
					throw new AgentException(this, 20006, e); // GATE1001 실패
				if (step.equals("GATE1002")
						&& getConfigValue("retcode").equals("991"))
					throw new AgentException(this, 20001, e);
				if (step.equals("GATE1002"))
					throw new AgentException(this, 20007, e); // GATE1002 실패
				if (step.equals("GATE1003"))
					throw new AgentException(this, 20008, e); // GATE1002 성공, GATE1003 실패
				if (step.equals("GATE1005"))
					throw new AgentException(this, 20009, e); // GATE1005 실패
				if (step.equals("BootStrapper"))
					throw new AgentException(this, 20010, e); // BootStrapper 실패
				if (step.equals("SupportAppConnect"))
					throw new AgentException(this, 20011, e); // SupportAppConnect 실패
				throw new AgentException(this, 20014, e);
			}
		}
	}

	private void throwRetCodeError() throws AgentException {
		// Same retcode mapping as the check in requestBasicInfo, reading retcode from configMap.
		if (getConfigValue("retcode").equals("991"))
			throw new AgentException(this, 20001, new Exception());
		else
			throw new AgentException(this, 20007, new Exception());
	}

	private void throwConnectError(Exception e) throws AgentException {
		// Same step-to-code table as the catch in requestBasicInfo.
		String step = getConfigValue("step");
		if (step == null || step.equals("GATE1010"))
			throw new AgentException(this, 20002, e); // URL주소 획득 실패
		if (step.equals("GATE0100"))
			throw new AgentException(this, 20004, e); // GATE0100 실패
		if (step.equals("GATE1001"))
			throw new AgentException(this, 20006, e); // GATE1001 실패
		if (step.equals("GATE1002")
				&& getConfigValue("retcode").equals("991"))
			throw new AgentException(this, 20001, e);
		if (step.equals("GATE1002"))
			throw new AgentException(this, 20007, e); // GATE1002 실패
		if (step.equals("GATE1003"))
			throw new AgentException(this, 20008, e); // GATE1002 성공, GATE1003 실패
		if (step.equals("GATE1005"))
			throw new AgentException(this, 20009, e); // GATE1005 실패
		if (step.equals("BootStrapper"))
			throw new AgentException(this, 20010, e); // BootStrapper 실패
		if (step.equals("SupportAppConnect"))
			throw new AgentException(this, 20011, e); // SupportAppConnect 실패
		throw new AgentException(this, 20014, e);
	}

	private String getConfigValue(String key) {
		// Returns null for an absent key; if configMap has not been created yet, this throws
		// NullPointerException.
		return (String) configMap.get(key);

	}

	// Flattens nested JSON objects into configMap as string values.
	private void storeConfigValues(JSONObject jo) {
		// Nested objects are merged into the same map, so a nested key overwrites an outer key of
		// the same name, and the one visited last wins.
		Iterator<String> keys = jo.keys();

		while (keys.hasNext()) {
			String currentKey = keys.next();
			Object inputObject = null;

			try {
				inputObject = jo.get(currentKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Booleans become "true" or "false", and the two mask keys and Integer values are
			// stored through toString. Every other value is cast to String, so only strings are
			// expected there.
			if (inputObject.getClass().equals(JSONObject.class)) {
				storeConfigValues((JSONObject) inputObject);
			} else if (inputObject.getClass().equals(Boolean.class)) {
				configMap.put(currentKey,
						String.valueOf(((Boolean) inputObject).booleanValue()));
			} else if (currentKey.equals("ConfigOption")
					|| currentKey.equals("ConfigFunction")) {
				configMap.put(currentKey, inputObject.toString());
			} else if (inputObject.getClass().equals(Integer.class)) {
				configMap.put(currentKey, inputObject.toString());
			} else {
				configMap.put(currentKey, (String) inputObject);
			}

		}
	}

	public final void applyConfigOptions(String configFunction, String configOption) {
		// With either mask null, only an error is logged and no option changes. Otherwise each
		// option is true exactly when its bit is set: configOption 524288 is 0x80000, so
		// rootingOption becomes true and every other configOption bit reads false.
		if (configFunction == null || configOption == null) {
			Logger.error("GateInfo","configFunction : " + configFunction + ", configOption : " + configOption);
		} else {
			// new Long throws NumberFormatException on non-numeric text; inside requestBasicInfo
			// that is caught and mapped by step.
			long viewerConfig = new Long(configFunction);
			long clientConfig = new Long(configOption);
			Logger.debug("GateInfo","CoreVariables.viewerConfig : " + viewerConfig);
			Logger.debug("GateInfo","CoreVariables.clientConfig : " + clientConfig);
			// serverRecordOption needs bit 0x400 of the first mask and bit 0x40 of the second, and
			// this method only ever sets it to true, never back to false.
			if ((viewerConfig & 0x400L) > 0L && (clientConfig & 0x40L) > 0L)
				AppConfig.serverRecordOption = true;
			Logger.debug("GateInfo","CoreVariables.serverRecordOption : "
							+ AppConfig.serverRecordOption);
			AppConfig.rootingOption = (clientConfig & 0x80000L) == 0x80000L ? true : false;
			Logger.debug("GateInfo","CoreVariables.rootingOption : " + AppConfig.rootingOption);
			AppConfig.fileTransferAgreeOption = (clientConfig & 0x400000000L) == 0x400000000L
					? true : false;
			Logger.debug("GateInfo","CoreVariables.fileTransferAgreeOption : "
							+ AppConfig.fileTransferAgreeOption);
			AppConfig.appLockOption = (0x80000000L & clientConfig) == 0x80000000L
					? true : false;
			Logger.debug("GateInfo","CoreVariables.appLockOption : "
							+ AppConfig.appLockOption);
			AppConfig.chattingOption = (viewerConfig & 0x8000000000L) == 0x8000000000L ? true : false;
			Logger.debug("GateInfo","CoreVariables.chattingOption : "
							+ AppConfig.chattingOption);
			AppConfig.priorAgreeOption = (clientConfig & 0x200000000L) == 0x200000000L ? true : false;
			Logger.debug("GateInfo","CoreVariables.priorAgreeOption : "
							+ AppConfig.priorAgreeOption);
			AppConfig.adbDumpStateOption = (clientConfig & 0x800000000L) == 0x800000000L ? true : false;
			Logger.debug("GateInfo","CoreVariables.adbDumpStateOption : "
							+ AppConfig.adbDumpStateOption);
			AppConfig.adbDumpStateAgreeOption = (clientConfig & 0x1000000000L) == 0x1000000000L
					? true : false;
			Logger.debug("GateInfo","CoreVariables.adbDumpStateAgreeOption : "
							+ AppConfig.adbDumpStateAgreeOption);
			// surveyUrl takes the mobileSurveyUrl from the last load when bit 0x100000000 is set,
			// and an empty string otherwise.
			AppConfig.surveyUrl = (clientConfig & 0x100000000L) == 0x100000000L
					? mobileSurveyUrl : "";
			Logger.debug("GateInfo"," mobileSurveyURL " + mobileSurveyUrl);
		}

	}

	private static boolean parseFlag(String s) {
		// Only the exact string "1" is true; null, "0" and "true" all give false.
		return s != null && s.equals("1") ? true : false;
	}

	public final String getSessionInfo() {
		return sessionInfo;
	}

	public final void setDeviceToken(String token) {
		this.deviceToken = token;
	}

	public final String getDeviceToken() {
		return deviceToken;
	}

	public static void loadServerAddress() {
		// Replaces AgentConfig.host with the address saved in the setting preferences, keeping the
		// current host when none is saved. It also forces https for every URL built afterwards.
		SharedPreferences pref = AppUtil.appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		AgentConfig.host = pref.getString("address", AgentConfig.host);
		useHttps = true;
	}

	private static String buildServerUrl() {

		return buildHttpUrl(AgentConfig.host);
	}

	private static String buildHttpUrl(String address) {
		// Prefixes the scheme chosen by useHttps; the address is used as given, so it must not
		// already carry a scheme.
		String url = "";

		if (useHttps) {
			Logger.debug(logTag, "https");
			url = "https://" + address;
		} else {
			Logger.debug(logTag, "http");
			url = "http://" + address;
		}
		return url;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	private String getConnNo() {
		return connNo;
	}

	private void setConnNo(String connNo) {
		this.connNo = connNo;
	}

	public final void setMobileNo(String mobileNumber) {
		mobileNo = mobileNumber;
	}

	private String getMobileNo() {
		return mobileNo;
	}

	private JSONObject requestCountryCodes() {

		QueryClient countryClient = new QueryClient();
		JSONObject json = null;
		String countryResult = null;

		String countryUrl = null;

		loadServerAddress();

		try {
			countryUrl = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host)) + "Etc/GetCountryCodeList";
			countryResult = countryClient.request(countryUrl, "");

			if (countryResult == "")
				throw new AgentException(this, 20007, new Exception());

			String fullJson = "{\"country\":" + countryResult + "}";

			json = new JSONObject(fullJson);

		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}

	private String requestLegalNotice(String countryCode) {
		// Returns the raw reply text for the country code, or null on an empty reply or any
		// failure.
		QueryClient legalClient = new QueryClient();
		String legalResult = null;

		ParamBuilder countryParam = new ParamBuilder();
		String retString = null;

		String legalCodeUrl = null;
		loadServerAddress();

		try {
			countryParam.add("countrycode", countryCode);
			legalCodeUrl = AppUtil.toBaseUrl(buildHttpUrl(AgentConfig.host)) + "Etc/GetLegalNotice";
			legalResult = legalClient.request(legalCodeUrl,
					countryParam.build());

			if (legalResult == "")
				throw new AgentException(this, 20007, new Exception());

			retString = legalResult.toString();

		} catch (Exception e) {
			e.printStackTrace();
			retString = null;
		}
		return retString;
	}

	private static String[] parseCountryCodes(JSONObject json) {
		// Result is index-aligned with parseCountryNames for the same object. A JSON error returns
		// the array filled up to the failing entry, or null when the country field itself is
		// missing.
		String[] countryCode = null;

		try {
			countryCode = new String[json.getJSONArray("country").length()];
			for (int ii = 0; countryCode.length > ii; ii++) {

				countryCode[ii] = json.getJSONArray("country")
						.getJSONObject(ii).getString("code");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return countryCode;
	}

	private static String[] parseCountryNames(JSONObject json) {
		// Same walk as parseCountryCodes but reads name, so entry i of both arrays describes the
		// same country.
		String[] countryName = null;

		try {
			countryName = new String[json.getJSONArray("country").length()];
			for (int ii = 0; countryName.length > ii; ii++) {

				countryName[ii] = json.getJSONArray("country")
						.getJSONObject(ii).getString("name");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return countryName;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable leaves unchanged; the RuntimeException
		// return type lets call sites write throw sneakyThrow(t) as a terminating statement even
		// though the method never returns.
		throw (T) thrown;
	}

}
