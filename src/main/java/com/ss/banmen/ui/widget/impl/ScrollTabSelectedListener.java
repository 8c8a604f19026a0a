package com.ss.banmen.ui.widget.impl;

/**
 * Told by ScrollTopTabView which tab was tapped.
 */
public interface ScrollTabSelectedListener {

	void clickCurrentTab(int position);
}
