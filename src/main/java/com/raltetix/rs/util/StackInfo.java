package com.raltetix.rs.util;

/**
 * Names the calling method for log lines.
 */
public final class StackInfo {

	private StackInfo() {
	}

	/** "Class.method(line) " of the method that calls this. */
	public static String current() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length < 2)
			return "";
		StackTraceElement caller = stack[1];
		String cls = caller.getClassName();
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "("
				+ caller.getLineNumber() + ") ";
	}
}
