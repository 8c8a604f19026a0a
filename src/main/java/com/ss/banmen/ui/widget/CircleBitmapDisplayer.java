/*
 * Adds nothing to the library class: both constructor values go to it unchanged.
 */
package com.ss.banmen.ui.widget;

/**
 * Shows a loaded image cut to a circle (avatars and round icons). The library's circle displayer
 * does the drawing; the two values are its stroke colour and stroke width in pixels.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

	public CircleBitmapDisplayer(int strokeColor, int strokeWidth) {
		super(strokeColor, strokeWidth);
	}
}
