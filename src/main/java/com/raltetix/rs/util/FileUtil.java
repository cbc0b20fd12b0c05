package com.raltetix.rs.util;

import java.io.File;

public final class FileUtil {

	private FileUtil() {
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
