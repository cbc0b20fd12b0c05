package com.raltetix.rs;

import java.io.File;
import java.io.IOException;

/**
 * The phone as the app expects it: its capture engine library installed where ServiceBindManager
 * looks for it (the library itself is the device's; an empty file stands for it).
 */
public final class DeviceFixture {
	private DeviceFixture() {
	}

	public static void installEngineLibrary() throws IOException {
		File dir = new File("/data/data/com.raltetix.rs.activity.mcn/lib");
		dir.mkdirs();
		new File(dir, "libpsrn.so").createNewFile();
		new File(dir, "libpsrn_neon.so").createNewFile();
	}
}
