/*
 * Ensures a directory exists; true if it was there or got created.
 */
package com.calvalio.util;

import java.io.File;

public class FileUtil {
	public static boolean makeDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
