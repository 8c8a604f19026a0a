package com.ss.banmen.ui.widget.impl;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagView;

/**
 * Told by ListClassifyPopupWindow which classify tag was tapped.
 */
public interface ListClassifySelectListener {

	void itemClickClassify(TagView tagView, Tag tag);
}
