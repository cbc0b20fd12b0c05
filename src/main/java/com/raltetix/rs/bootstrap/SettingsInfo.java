/*
 * Holds a product code and two log-recording flags for a GateInfo owner. They start as null and
 * false until package code sets them, and toString prints one labelled line per field.
 */
package com.raltetix.rs.bootstrap;

/**
 * Connection Settings Information
 */
final class SettingsInfo {
	final GateInfo owner;
	String productCode;
	boolean isAgentLogFileRecord;
	boolean isHostLogFileRecord;
	
	SettingsInfo(GateInfo owner) {
		this.owner = owner;
		this.productCode = null;
		this.isAgentLogFileRecord = false;
		this.isHostLogFileRecord  = false;
	}
    public final String toString() {
        String result = "";
        result += "Settings.productCode          = " + this.productCode +"\n";
        // Flags print as "true" or "false".
        result += "Settings.isAgentLogFileRecord = " + (this.isAgentLogFileRecord == true ? "true" : "false") +"\n";
        result += "Settings.isHostLogFileRecord  = " + (this.isHostLogFileRecord == true ? "true" : "false");
        return result;
    }

}
