/*
 * Gathers the agent's fixed settings (native library names, feature switches, limits, the version
 * string and the default host) together with a few mutable static session values. The final fields
 * are read directly by other classes. host, domain, isWebStart and accessCode are plain statics
 * that any code may overwrite at run time.
 */
package com.raltetix.rs.confirm;

import com.raltetix.rs.util.AppUtil;

public final class AgentConfig {

	public static final int RED_COLOR = 0x00ff0000;
	public static final String JSRN_LIB_NAME = "libjsrn.so";
	public static final String JUINPUT_LIB_NAME = "libjuinput.so";
	public static final String JSRN_LIB_NAME_ALT = "libjsrn.so";
	public static final String JUINPUT_LIB_NAME_ALT = "libjuinput.so";
	public static final String JZLIB_NAME = "jzlib";
	public static final String PSRN_LIB_NAME = "libpsrn.so";
	public static final String PSRN_NEON_LIB_NAME = "libpsrn_neon.so";

	// Behavior flags
	public static final boolean DEBUG = false;
	public static final boolean RELEASE = true;
	public static final boolean USE_TEST_SERVER = false;
	public static final boolean LOG_TO_FILE = false;
	public static final boolean TRIAL_MODE = false;
	public static final boolean SUPPORT_FTP = true;
	public static final boolean SUPPORT_FTP_DELETE = true;
	public static final boolean SUPPORT_REBOOT = true;
	public static final boolean SUPPORT_SESSION_TRANSFER = true;
	public static final boolean SUPPORT_APP_LOCK = true;
	public static final boolean SUPPORT_DUMP_STATE = true;
	public static final boolean SUPPORT_SCREEN_CAPTURE = true;
	public static final boolean SUPPORT_SCREEN_UNLOCK = true;
	public static final boolean SUPPORT_MOUSE_CURSOR = true;
	public static final boolean SUPPORT_HOME_KEY = true;
	/**
	 * Assigned in the static block rather than at the declaration, so these two are not
	 * compile-time constants: other classes read them at run time instead of having the value
	 * inlined, unlike the flags above.
	 */
	public static final boolean USE_NATIVE_CAPTURE;
	public static final boolean USE_COMPRESSION;

	static {
		USE_NATIVE_CAPTURE = true;
		USE_COMPRESSION = true;
	}

	// General configuration
	public static final int RETRY_LIMIT = 3;
	public static final int MAX_ATTEMPTS = 3;
	public static final String VERSION_NAME = "1.0.0.22";
	public static final String DEFAULT_HOST = "r.helpdesk.example";
	public static final String HOMEPAGE_URL = "http://www.vendor.example";
	public static final boolean SUPPORT_KEYBOARD = true;
	public static final int MAX_ITEMS = 8;

    /**
     * Starts as DEFAULT_HOST but is not final, so code elsewhere can redirect it.
     */
    public static String host = DEFAULT_HOST;
    public static String domain;

    static {
        // The literal is passed to AppUtil.decode once, during class initialisation; an exception
        // thrown there makes loading AgentConfig itself fail.
        String encoded = "bS5zdGFydHN1cHBvcnQuY29t";
        domain = AppUtil.decode(encoded);
    }
    public static boolean isWebStart = false;
    public static String accessCode = "";
}
