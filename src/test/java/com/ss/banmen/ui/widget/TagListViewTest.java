package com.ss.banmen.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> mClicked = new ArrayList<Object>();

	private TagListView tagList(List<Tag> tags, boolean checkable) {
		TagListView view = new TagListView(mActivity);
		view.addTags(tags, checkable, 0);
		view.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				mClicked.add(tagView);
				mClicked.add(tag);
				mClicked.add(tagView.isChecked());
			}
		});
		return view;
	}

	@Test
	public void keepsCheckedStateAndReportsTheClickedTag() {
		Tag a = new Tag(1, "造价"), b = new Tag(2, "法律");
		a.setChecked(true);
		TagListView view = tagList(Arrays.asList(a, b), true);
		TagView va = (TagView) view.getChildAt(0), vb = (TagView) view.getChildAt(1);
		assertTrue(va.isChecked());
		assertFalse(vb.isChecked());

		vb.performClick();
		// The view is toggled before the listener hears of it, and the Tag follows.
		assertEquals(Arrays.<Object>asList(vb, b, true), mClicked);
		assertTrue(b.isChecked());
		va.performClick();
		assertFalse(a.isChecked());
		assertSame(a, mClicked.get(4));
	}

	@Test
	public void displayOnlyTagsStayAsTheyAreAndSetTagsReplaces() {
		Tag a = new Tag(1, "造价");
		TagListView view = tagList(new ArrayList<Tag>(Arrays.asList(a, new Tag(2, "x"))), false);
		view.setTags(Arrays.asList(a));
		assertEquals(1, view.getChildCount());
		view.getChildAt(0).performClick();
		assertFalse(((TagView) view.getChildAt(0)).isChecked());
		assertFalse(a.isChecked());
	}

	@Test
	public void wrapsToANewRowWhenTheRowIsFull() {
		TagListView view = tagList(Arrays.asList(new Tag(1, "一二三四"), new Tag(2, "五六七八")), false);
		View first = view.getChildAt(0), second = view.getChildAt(1);
		view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 2000, view.getMeasuredHeight());
		assertEquals(first.getTop(), second.getTop());
		int narrow = first.getMeasuredWidth() + second.getMeasuredWidth();
		view.measure(View.MeasureSpec.makeMeasureSpec(narrow, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, narrow, view.getMeasuredHeight());
		assertEquals(0, second.getLeft());
		assertTrue(second.getTop() >= first.getBottom());
		assertTrue(view.getMeasuredHeight() >= second.getBottom());
	}
}
