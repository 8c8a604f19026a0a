/*
 * Checks under Robolectric that TagListView gives each TagView the checked state of its Tag. It
 * then checks that a click toggles both the view and the Tag. It also checks that the listener is
 * handed the clicked view, its Tag and the view's new checked state.
 */
package com.ss.banmen.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.ui.widget.tag.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagListViewTest {
	/**
	 * The listener adds three entries per click: the TagView, its Tag and the view's checked state
	 * at that moment. Index 4 is thus the Tag of the second click.
	 */
	private final List<Object> mClicked = new ArrayList<Object>();

	@Test
	public void keepsCheckedStateAndReportsTheClickedTag() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Tag a = new Tag(1, "造价"), b = new Tag(2, "法律");
		a.setChecked(true);
		TagListView view = new TagListView(activity, null);
		view.addTags(Arrays.asList(a, b), true, 0);
		view.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				mClicked.addAll(Arrays.asList(tagView, tag, tagView.isChecked()));
			}
		});
		TagView va = (TagView) view.getChildAt(0), vb = (TagView) view.getChildAt(1);
		assertTrue(va.isChecked());
		assertFalse(vb.isChecked());

		vb.performClick();
		// The view is toggled before the listener hears of it, and the Tag follows.
		assertEquals(Arrays.<Object>asList(vb, b, true), mClicked);
		assertTrue(b.isChecked());
		// Clicking the tag that started checked unchecks its Tag. That click's Tag lands at index
		// 4, after the first click's three entries.
		va.performClick();
		assertFalse(a.isChecked());
		assertSame(a, mClicked.get(4));
	}
}
