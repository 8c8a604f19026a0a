/*
 * Recursive size and delete helpers over java.io.File. getCacheSize sums bytes through
 * getFolderSize and formats the total in base-1024 units.
 */
package com.ss.banmen.util;

import java.io.File;
import java.util.Locale;

/**
 * Cache size and cache clearing.
 */
public class DataCleanManager {

	/**
	 * The size of a file or folder as text with one decimal: "0.0KB", "12.3KB", "4.5MB", "1.2GB".
	 */
	public static String getCacheSize(File file) {
		// 1,572,864 bytes is 1536.0 KB; that is not under 1024, so it shows as 1.5MB.
		double kb = getFolderSize(file) / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.1fKB", kb);
		}
		if (kb < 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", kb / 1024);
		}
		return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
	}

	private static long getFolderSize(File file) {
		// A null or missing path counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// A folder's size is the sum of its children's sizes, down every subfolder.
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * Deletes everything under the path; the path itself too when deleteThisPath is true (a folder
	 * only once it is empty).
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		// Children are deleted first, each with deleteThisPath true, because File.delete only
		// removes an empty directory.
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		// With false, the folder itself is kept but emptied.
		if (deleteThisPath) {
			file.delete();
		}
	}
}
