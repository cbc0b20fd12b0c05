package com.raltetix.rs.bootstrap;

/**
 * PATHS section of the bootstrap response. installFolder stays null until requestConfig reads
 * INSTALLDIR.
 */
final class Paths {
	final BootStrapper owner;
	String installFolder;

	Paths(BootStrapper owner) {
		this.owner			= owner;
		this.installFolder	= null;
	}

	@Override
	public final String toString()
	{
		String log = "";
		log += "Paths.installFolder        = " + installFolder;

		return	log;
	}

}
