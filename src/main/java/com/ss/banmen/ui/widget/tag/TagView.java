/*
 * A tag chip with a checked state whose tap-to-toggle can be switched off per instance, so a tag
 * can keep a fixed checked look and still get clicks.
 */
package com.ss.banmen.ui.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 标签视图: a text view with a checked state (state_checked in its background selector). A tap
 * toggles the state before the click listener runs, unless checking is turned off.
 */
public class TagView extends CompoundButton {

	private boolean mCheckEnable = true;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckEnable(boolean checkEnable) {
		mCheckEnable = checkEnable;
	}

	@Override
	public void toggle() {
		// CompoundButton's click handling calls toggle(), so skipping super leaves the checked
		// state as it is while the click listener still runs.
		if (mCheckEnable) {
			super.toggle();
		}
	}
}
