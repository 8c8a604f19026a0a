package com.ss.banmen.ui.widget.impl;

/**
 * Told by ScrollTagLayout when the tab marker has finished sliding.
 */
public interface SortSelectedScrolledListener {

	void isFinished();
}
