package com.raltetix.rs.bootstrap;

/**
 * GENERAL section of the bootstrap response, filled by BootStrapper.requestConfig. allNewUpdate is
 * true only when ALLOWNEWUPDATE is 1.
 */
final class General {
	final BootStrapper owner;
	String	updateGroup;
	String	updateServerAddress;
	int	updateServerPort;
	String	updateWorkFolder;
	boolean	allNewUpdate;

	General(BootStrapper owner){
		this.owner					= owner;
		this.updateGroup			= null;
		this.updateServerAddress	= null;
		this.updateServerPort		= 0;
		this.updateWorkFolder		= null;
		this.allNewUpdate			= false;
	}

	@Override
	public final String toString()
	{
		String log = "";
		log += "General.updateGroup\t\t= " + updateGroup + "\n";
		log += "General.updateServerAddress= " + updateServerAddress + "\n";
		log += "General.updateServerPort   = " + Integer.toString(updateServerPort) + "\n";
		log += "General.updateWorkFolder   = " + updateWorkFolder + "\n";
		log += "General.isAllNewUpdate     = " + (allNewUpdate ? "true" : "false");

		return	log;
	}
}
