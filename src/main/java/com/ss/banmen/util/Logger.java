/*
 * One shared Logger instance passes debug and info messages to android.util.Log under a single
 * fixed tag.
 */
package com.ss.banmen.util;

import android.util.Log;

/**
 * 日志: debug and info lines under one tag, through android.util.Log.
 */
public class Logger {
	private static final String TAG = "Banmen";
	private static final Logger sLogger = new Logger();

	public static Logger getLogger() {
		return sLogger;
	}

	public void d(String msg) {
		Log.d(TAG, msg);
	}

	public void i(String msg) {
		Log.i(TAG, msg);
	}
}
