package com.ss.banmen.ui.widget.impl;

import com.ss.banmen.ui.widget.tag.Tag;

/**
 * Told by HomeSelectView which service was chosen, or that it should close.
 */
public interface SelectForHomeListener {

	void onSelectObj(Tag tag);

	void isClose(boolean isClose);
}
