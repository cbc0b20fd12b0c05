package com.raltetix.rs.bootstrap;

/**
 * CONNECTINFO section of the bootstrap response, filled field by field by
 * BootStrapper.requestConfig. Fields that were not read keep these null/0 defaults.
 */
final class ConnectInfo {
	final BootStrapper owner;
	int	applicationType;
	String	roomId;
	String	agentId;
	String	guid;
	String	productKey;
	int	productType;
	String	sessionServerAddress;
	int	sessionServerPort;
	String	updateServerAddress;
	int	updateServerPort;
	String	initPageUrl;
	String	connectPageUrl;
	String	reconnectPageUrl;

	ConnectInfo(BootStrapper owner){
		this.owner					= owner;
		this.applicationType		= 0;
		this.roomId					= null;
		this.agentId				= null;
		this.guid					= null;
		this.productKey				= null;
		this.productType			= 0;
		this.sessionServerAddress	= null;
		this.sessionServerPort		= 0;
		this.updateServerAddress	= null;
		this.updateServerPort		= 0;
		this.initPageUrl			= null;
		this.connectPageUrl			= null;
		this.reconnectPageUrl		= null;
	}

	@Override
	public final String toString()
	{
		String log = "";
		log += "ConnectInfo.applicationType      = " + Integer.toString(this.applicationType) + "\n";
		log += "ConnectInfo.roomId               = " + roomId + "\n";
		log += "ConnectInfo.agentId              = " + agentId + "\n";
		log += "ConnectInfo.guid                 = " + guid + "\n";
		log += "ConnectInfo.productKey           = " + productKey + "\n";
		log += "ConnectInfo.prodyctType          = " + Integer.toString(productType) + "\n";
		log += "ConnectInfo.sessionServerAddress = " + sessionServerAddress + "\n";
		log += "ConnectInfo.sessionServerPort    = " + Integer.toString(sessionServerPort) + "\n";
		log += "ConnectInfo.updateServerAddress  = " + updateServerAddress + "\n";
		log += "ConnectInfo.updateServerPort     = " + Integer.toString(updateServerPort) + "\n";
		log += "ConnectInfo.initPageURL          = " + initPageUrl + "\n";
		log += "ConnectInfo.connectPageURL       = " + connectPageUrl + "\n";
		log += "ConnectInfo.reconnectPageURL     = " + reconnectPageUrl;

		return	log;
	}
}
