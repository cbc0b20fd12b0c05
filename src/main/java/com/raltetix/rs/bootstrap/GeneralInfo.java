/*
 * Holds update-related settings (group, server address and port, work folder, full-update flag)
 * for a GateInfo owner. The constructor leaves them null, 0 or false for package code to fill, and
 * toString prints one labelled line per field.
 */
package com.raltetix.rs.bootstrap;

/**
 * Application Configuration Informations 
 */
final class GeneralInfo {
	final GateInfo owner;
	String	updateGroup;
	String 	updateServerAddress;
	int 	updateServerPort;
	String 	updateWorkFolder;
	boolean	isAllNewUpdate;
	
	GeneralInfo(GateInfo owner) {
		this.owner = owner;
		this.updateGroup = null;
		this.updateServerAddress = null;
		this.updateServerPort = 0;
		this.updateWorkFolder = null;
		this.isAllNewUpdate = false;
	}

    public final String toString() {
        String result = "";
        result += "General.updateGroup\t\t= " + this.updateGroup +"\n";
        result += "General.updateServerAddress= " + this.updateServerAddress +"\n";
        result += "General.updateServerPort   = " + Integer.toString(this.updateServerPort) +"\n";
        result += "General.updateWorkFolder   = " + this.updateWorkFolder +"\n";
        // Prints the flag as the text "true" or "false".
        result += "General.isAllNewUpdate     = " + (this.isAllNewUpdate == true ? "true" : "false");
        return result;
    }

}
