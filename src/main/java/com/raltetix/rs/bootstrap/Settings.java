package com.raltetix.rs.bootstrap;

/**
 * SETTINGS section of the bootstrap response. Both log flags stay false unless their response
 * value is 1.
 */
final class Settings {
	final BootStrapper owner;
	String productCode;
	boolean agentLogFileRecord;
	boolean hostLogFileRecord;

	Settings(BootStrapper owner){
		this.owner				= owner;
		this.productCode		= null;
		this.agentLogFileRecord	= false;
		this.hostLogFileRecord	= false;
	}

	@Override
	public final String toString()
	{
		String log = "";
		log += "Settings.productCode          = " + productCode + "\n";
		log += "Settings.isAgentLogFileRecord = " + (agentLogFileRecord ? "true" : "false") + "\n";
		log += "Settings.isHostLogFileRecord  = " + (hostLogFileRecord ? "true" : "false");

		return	log;
	}
}
