package com.raltetix.rs.exception;

/**
 * An error of the connection steps, carried by its code (20001 to 20014). The message is the text
 * the screens show for that code.
 */
public class AgentException extends Exception {
	private static final long serialVersionUID = 1L;

	public final int code;
	public final Object source;

	public AgentException(Object source, int code, Throwable cause) {
		super(messageOf(code), cause);
		this.source = source;
		this.code = code;
	}

	public static String messageOf(int code) {
		switch (code) {
		case 20001:
			return "Could not connect to the support server. (" + code + ")";
		case 20002:
			return "Could not get the support server address. (" + code + ")";
		case 20003:
			return "The network is not available. Check the mobile network or Wi-Fi. (" + code + ")";
		case 20004:
			return "The access code is not valid. Please check it and enter it again. (" + code + ")";
		case 20006:
		case 20007:
		case 20008:
		case 20009:
			return "The support centre did not accept the request. (" + code + ")";
		case 20010:
			return "Could not start the remote support session. (" + code + ")";
		case 20011:
			return "Could not connect to the agent. (" + code + ")";
		case 20014:
			return "The request timed out. (" + code + ")";
		default:
			return "An error occurred. (" + code + ")";
		}
	}
}
