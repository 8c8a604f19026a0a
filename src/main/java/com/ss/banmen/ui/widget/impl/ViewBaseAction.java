package com.ss.banmen.ui.widget.impl;

/**
 * A drop-down panel of ExpandTabView, told when it is shown and hidden.
 */
public interface ViewBaseAction {

	void show();

	void hide();
}
