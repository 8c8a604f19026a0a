package com.ss.banmen.ui.widget.impl;

/**
 * Told by ListSortTabView when a sort tab is tapped (order: the tab's index) or the filter tab is.
 */
public interface ListSortSelectedListener {

	void sortByOrderAsc(int order);

	void sortByOrderDesc(int order);

	void clickSortPopupWindow();
}
