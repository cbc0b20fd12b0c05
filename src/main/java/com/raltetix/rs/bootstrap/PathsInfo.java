/*
 * Holds the install folder path for a GateInfo owner; it starts null, and toString prints it.
 */
package com.raltetix.rs.bootstrap;

/**
 * Path informations
 */
final class PathsInfo {
	final GateInfo owner;
	String installFolder;
	
	PathsInfo(GateInfo owner) {
		this.owner = owner;
		this.installFolder = null;
	}
    public final String toString() {
        String result = "";
        result += "Paths.installFolder        = " + this.installFolder;
        return result;
    }
}
