package com.ss.banmen.ui.widget.impl;

import com.ss.banmen.ui.widget.tag.Tag;

import java.util.HashMap;
import java.util.List;

/**
 * Told by RightSideSelectView (and its popup) what was chosen for the row viewId: several tags, one
 * tag, or a province/city/district map; resetDataList hands back the list to show next time.
 */
public interface RightSideSelectViewListener {

	void getMultiSelected(List<Tag> tagList, int viewId);

	void getSingleSelected(Tag tag, int viewId);

	void getLevelSelected(HashMap<String, Tag> tagMap, int viewId);

	void resetDataList(List<Tag> tagList, int viewId);
}
