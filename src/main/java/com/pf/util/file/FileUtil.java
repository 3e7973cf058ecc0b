/*
 * Static helpers over java.io.File and java.nio.file that create, delete, empty and copy paths;
 * all but backup ignore failures and report nothing back.
 */
package com.pf.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File and directory helpers.
 */
public class FileUtil {

	/**
	 * Creates the directory and any missing parents.
	 */
	public static void touchPath(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Deletes the file; a failure is ignored.
	 */
	public static void delete(String path) {
		new File(path).delete();
	}

	/**
	 * Deletes everything below dir and keeps dir itself.
	 */
	public static void deleteAllSubFiles(String dir) {
		// listFiles gives null when dir does not exist or is not a directory, and the method then
		// does nothing.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Children are removed first because File.delete removes only an empty directory.
				deleteAllSubFiles(files[i].getPath());
			}
			files[i].delete();
		}
	}

	/**
	 * Copies src over dst; a missing src copies nothing.
	 */
	public static void backup(String src, String dst) throws IOException {
		File file = new File(src);
		if (file.exists()) {
			// REPLACE_EXISTING lets the copy overwrite dst; a failing copy still throws
			// IOException to the caller.
			Files.copy(file.toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
