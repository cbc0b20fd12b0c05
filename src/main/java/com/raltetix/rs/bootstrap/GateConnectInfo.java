/*
 * Holds the identifiers, product values, server addresses and page URLs for reaching the gateway
 * server, tied to a GateInfo owner. The fields are package-private, so code in the bootstrap
 * package fills them after the constructor sets every one to null or 0. toString prints one
 * labelled line per field for logging.
 */
package com.raltetix.rs.bootstrap;

/**
 * Gateway Server Connection Information
 */
public final class GateConnectInfo {
	/**
	 * Back-reference to the GateInfo that owns this record; fixed at construction.
	 */
	final GateInfo owner; // parent
    int     applicationType;
    String  roomId;
    String  agentId;
    String  guid;
    String  productKey;
    int     productType;
    String  sessionServerAddress;
    int     sessionServerPort;
    String  updateServerAddress;
    int     updateServerPort;
	String  initPageUrl;
	String  connectPageUrl;
	String  reconnectPageUrl;

	/**
	 * All fields start unset (null or 0), so readers must expect null until the owner fills them.
	 */
	public GateConnectInfo(GateInfo owner) {
		this.owner = owner;

        this.applicationType = 0;
        this.roomId = null;
        this.agentId = null;
        this.guid = null;
        this.productKey = null;
        this.productType = 0;
		this.sessionServerAddress = null;
		this.sessionServerPort = 0;
		this.updateServerAddress = null;
		this.updateServerPort = 0;
		this.initPageUrl = null;
		this.connectPageUrl = null;
        this.reconnectPageUrl = null;
	}

    /**
     * Each line ends in a newline except the last.
     */
    public final String toString() {
        String result = "";
        result += "ConnectInfo.applicationType      = " + Integer.toString(this.applicationType)+"\n";
        result += "ConnectInfo.roomId               = " + this.roomId+"\n";
        result += "ConnectInfo.agentId              = " + this.agentId+"\n";
        result += "ConnectInfo.guid                 = " + this.guid+"\n";
        result += "ConnectInfo.productKey           = " + this.productKey+"\n";
        result += "ConnectInfo.prodyctType          = " + Integer.toString(this.productType)+"\n";
        result += "ConnectInfo.sessionServerAddress = " + this.sessionServerAddress+"\n";
        result += "ConnectInfo.sessionServerPort    = " + Integer.toString(this.sessionServerPort)+"\n";
        result += "ConnectInfo.updateServerAddress  = " + this.updateServerAddress+"\n";
        result += "ConnectInfo.updateServerPort     = " + Integer.toString(this.updateServerPort)+"\n";
        result += "ConnectInfo.initPageURL          = " + this.initPageUrl+"\n";
        result += "ConnectInfo.connectPageURL       = " + this.connectPageUrl+"\n";
        result += "ConnectInfo.reconnectPageURL     = " + this.reconnectPageUrl;
        return result;
    }

    /**
     * Private accessors, callable only inside this class.
     */
    private String getRoomId()
    {
        return roomId;
    }

    private String getGuid()
    {
        return guid;
    }

    private String getAgentId()
    {
        return agentId;
    }

}
