package com.ss.banmen.ui.widget.impl;

/**
 * Told by ListSortPopupWindow when its tags are cleared or confirmed (each list as tagListToString gives it).
 */
public interface ListSortPopupListener {

	void clearAllSelected();

	void confirmSelected(String service, String specialty, String trades);
}
