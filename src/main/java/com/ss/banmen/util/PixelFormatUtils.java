/*
 * Converts dp to pixels using the screen density.
 */
package com.ss.banmen.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class PixelFormatUtils {

	public static int formatDipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5, which
		// gives 5 px.
		return (int) (dip * density + 0.5f);
	}
}
