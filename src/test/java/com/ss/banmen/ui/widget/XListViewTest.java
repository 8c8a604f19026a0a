/*
 * Checks that clicking XListView's footer calls onLoadMore only while pull-load is enabled, and
 * only once until stopLoadMore ends that load.
 */
package com.ss.banmen.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Counts onLoadMore calls; onRefresh is left empty because no test step pulls down.
	 */
	private int mLoads;

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndOnceUntilStopped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// The test takes the last position of the list's adapter, which follows the two string
		// rows, to be the footer.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick(); // loading is off by default
		assertEquals(0, mLoads);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick(); // still loading
		assertEquals(1, mLoads);
		list.stopLoadMore();
		// After stopLoadMore the footer's hint text is visible again, and the next click starts a
		// second load.
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
		footer.performClick();
		assertEquals(2, mLoads);
		// With pull-load turned off again, clicks do nothing, so the count stays at 2.
		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(2, mLoads);
	}
}
