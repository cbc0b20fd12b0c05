package com.raltetix.rs.bootstrap;

import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.ParamBuilder;

/**
 * Holds the configuration fetched from BootStrapper.aspx. Each of general, paths, connectInfo and
 * settings is filled only when its section is in the response, so any of them can still be null
 * after a successful request.
 */
public final class BootStrapper {
	private final String tag;
	private String baseUrl;
	private String code;
	private int type;
	private int returnCode;
	private boolean debugEnabled;

	public General general;
	public Paths paths;
	public ConnectInfo connectInfo;
	public Settings settings;

	public int appTypeCall;
	public int appTypeHelp;
	public int appTypeSale;
	public int statusCode200;
	public int statusCode201;
	public int statusCode202;

	/**
	 * baseUrl is read from GateInfo once, here. Later changes to GateInfo do not affect this
	 * instance.
	 */
	private BootStrapper(String code, int type){
		tag = "BootStrapper";
		this.baseUrl = null;
		this.code = null;
		this.type = -1;
		this.returnCode = 0;
		this.debugEnabled = true;
		this.general = null;
		this.paths = null;
		this.connectInfo = null;
		this.settings = null;
		// These values are what connectInfo.productType is set to: call 0, help 1, sale 2.
		this.appTypeCall = 0;
		this.appTypeHelp = 1;
		this.appTypeSale = 2;
		this.statusCode200 = 200;
		this.statusCode201 = 201;
		this.statusCode202 = 202;
		this.code = code;
		this.type = type;
		this.baseUrl = GateInfo.getInstance().getBaseUrl();
	}

	/**
	 * Every failure ends as AgentException 20010. This includes the ones thrown inside the try,
	 * which the catch below wraps again with the inner exception as the cause.
	 */
	private void requestConfig() throws AgentException
	{
		final String PARAM_KEY				= "key";
		final String PARAM_TYPE				= "type";
		final String RESPONSE_RETCODE		= "RETCODE";
		final String RESPONSE_GENERAL		= "GENERAL";
		final String KEY_UPDATE_GROUP		= "UPDATEGROUP";
		final String KEY_SVRADDR			= "SVRADDR";
		final String KEY_SVRPORT			= "SVRPORT";
		final String KEY_WORKDIR			= "WORKDIR";
		final String KEY_ALLOW_NEW_UPDATE	= "ALLOWNEWUPDATE";
		final String RESPONSE_PATHS			= "PATHS";
		final String KEY_INSTALL_DIR		= "INSTALLDIR";
		final String RESPONSE_CONNECTINFO	= "CONNECTINFO";
		final String KEY_APPLICATION_TYPE	= "APPLICATIONTYPE";
		final String KEY_ROOM_ID			= "ROOM_ID";
		final String KEY_AGENT_ID			= "AGENTID";
		final String KEY_GUID				= "GUID";
		final String KEY_PRODUCT_KEY		= "PRODUCTKEY";
		final String KEY_SESSION_SVR		= "SESSIONSVR";
		final String KEY_SESSION_PORT		= "SESSIONPORT";
		final String KEY_UPDATE_SVR			= "UPDATESVR";
		final String KEY_UPDATE_PORT		= "UPDATEPORT";
		final String KEY_URL_INITPAGE		= "URL_INITPAGE";
		final String KEY_URL_CONNECTPAGE	= "URL_CONNECTPAGE";
		final String KEY_URL_RECONNECTPAGE	= "URL_RECONNECTPAGE";
		final String RESPONSE_SETTINGS		= "SETTINGS";
		final String KEY_PRODUCT_CODE		= "PRODUCTCODE";
		final String KEY_AGTLOGREC			= "AGENTLOGFILERECORD";
		final String KEY_HSTLOGREC			= "HOSTLOGFILERECORD";
		QueryClient client;

		ParamBuilder		params;
		String				response;
		int					contentsStartIndex;
		
		client		= new QueryClient();
		params		= new ParamBuilder();
		response	= null;

		if(debugEnabled)
			Logger.i(tag, "code : "+code);

		params.clear();
		try
		{
			params.add(PARAM_KEY, code);
			params.add(PARAM_TYPE, type);

			// The page name is appended directly, so baseUrl must already end with a path
			// separator.
			response = client.request(baseUrl+"BootStrapper.aspx", params.build());
			
			if(response == "")
				throw new AgentException(this, 20010, null);

			returnCode = AppUtil.parseIntValue(response, RESPONSE_RETCODE);
			// Only RETCODE 100 counts as success. Any other value, including a missing code,
			// aborts before any section is read.
			if(returnCode != 100)
				throw new AgentException(this, 20010, null);

			contentsStartIndex = AppUtil.findSection(response, RESPONSE_GENERAL);
			// A section index of 0 is treated like a missing section. In either case the field
			// keeps its previous value, which is null on the first call.
			if(contentsStartIndex > 0)
			{
				general						= new General(this);
				general.updateGroup			= AppUtil.getValue(response, KEY_UPDATE_GROUP, contentsStartIndex);
				general.updateServerAddress	= AppUtil.getValue(response, KEY_SVRADDR, contentsStartIndex);
				// Integer values are looked up without contentsStartIndex, so they are searched in
				// the whole response rather than from this section.
				general.updateServerPort	= AppUtil.getIntValue(response, KEY_SVRPORT);
				general.updateWorkFolder	= AppUtil.getValue(response, KEY_WORKDIR, contentsStartIndex);
				// Only the value 1 enables this; 0 and any other number leave it false.
				general.allNewUpdate		= (AppUtil.getIntValue(response, KEY_ALLOW_NEW_UPDATE) == 1) ? true : false;
				
				if(debugEnabled)
					Logger.i(tag, general.toString());
			}

			contentsStartIndex = AppUtil.findSection(response, RESPONSE_PATHS);
			if(contentsStartIndex > 0)
			{
				paths					= new Paths(this);
				paths.installFolder		= AppUtil.getValue(response, KEY_INSTALL_DIR, contentsStartIndex);

				if(debugEnabled)
					Logger.i(tag, paths.toString());
			}

			contentsStartIndex = AppUtil.findSection(response, RESPONSE_CONNECTINFO);
			if(contentsStartIndex > 0)
			{
				connectInfo					= new ConnectInfo(this);
				connectInfo.applicationType	= AppUtil.getIntValue(response, KEY_APPLICATION_TYPE);
				connectInfo.roomId			= AppUtil.getValue(response, KEY_ROOM_ID, contentsStartIndex);
				connectInfo.agentId			= AppUtil.getValue(response, KEY_AGENT_ID, contentsStartIndex);
				connectInfo.guid			= AppUtil.getValue(response, KEY_GUID, contentsStartIndex);
				connectInfo.productKey		= AppUtil.getValue(response, KEY_PRODUCT_KEY, contentsStartIndex);

				// map the product key to a product type, defaulting to the call type
				connectInfo.productType		= appTypeCall;
				// Matching is exact and case-sensitive. Any other key keeps the call type set
				// above.
				if(connectInfo.productKey.compareTo("RCALL") == 0)
					connectInfo.productType	= appTypeCall;
				else if(connectInfo.productKey.compareTo("RSALE") == 0)
					connectInfo.productType	= appTypeSale;
				else if(connectInfo.productKey.compareTo("RHELP") == 0)
					connectInfo.productType	= appTypeHelp;

				connectInfo.sessionServerAddress	= AppUtil.getValue(response, KEY_SESSION_SVR, contentsStartIndex);
				connectInfo.sessionServerPort		= AppUtil.getIntValue(response, KEY_SESSION_PORT);

				connectInfo.updateServerAddress	= AppUtil.getValue(response, KEY_UPDATE_SVR, contentsStartIndex);
				connectInfo.updateServerPort	= AppUtil.getIntValue(response, KEY_UPDATE_PORT);

				connectInfo.initPageUrl			= AppUtil.getValue(response, KEY_URL_INITPAGE, contentsStartIndex);
				connectInfo.connectPageUrl		= AppUtil.getValue(response, KEY_URL_CONNECTPAGE, contentsStartIndex);
				connectInfo.reconnectPageUrl	= AppUtil.getValue(response, KEY_URL_RECONNECTPAGE, contentsStartIndex);

				if(debugEnabled)
					Logger.i(tag, connectInfo.toString());
			}

			contentsStartIndex = AppUtil.findSection(response, RESPONSE_SETTINGS);
			if(contentsStartIndex > 0)
			{
				settings					= new Settings(this);
				settings.productCode		= AppUtil.getValue(response, KEY_PRODUCT_CODE, contentsStartIndex);
				// Each log flag is on only when its value is exactly 1.
				settings.agentLogFileRecord	= (AppUtil.getIntValue(response, KEY_AGTLOGREC) == 1) ? true : false;
				settings.hostLogFileRecord	= (AppUtil.getIntValue(response, KEY_HSTLOGREC) == 1) ? true : false;

				if(debugEnabled)
					Logger.i(tag, settings.toString());
			}
		}
		catch(Exception except)
		{
			throw new AgentException(this, 20010, except);
		}
	}
}
