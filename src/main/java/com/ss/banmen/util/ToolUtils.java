/*
 * Reads the app's own PackageInfo, with no flags, for its version name.
 */
package com.ss.banmen.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information.
 */
public class ToolUtils {

	/**
	 * The app's version name (e.g. "1.0"), or "" when it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is the only failure caught here; it gives the empty fallback.
			return "";
		}
	}
}
