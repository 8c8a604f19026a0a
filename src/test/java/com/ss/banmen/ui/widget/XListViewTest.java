package com.ss.banmen.ui.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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
	private final int[] mCalls = new int[2]; // onRefresh, onLoadMore

	private XListView newList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mCalls[0]++;
			}

			@Override
			public void onLoadMore() {
				mCalls[1]++;
			}
		});
		return list;
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndOnceUntilStopped() {
		XListView list = newList();
		ListAdapter adapter = list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick(); // loading is off by default
		assertEquals(0, mCalls[1]);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick(); // still loading
		assertEquals(1, mCalls[1]);
		list.stopLoadMore();
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
		footer.performClick();
		assertEquals(2, mCalls[1]);
		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(2, mCalls[1]);
	}

	@Test
	public void pullPastHeaderRefreshesAndStopCollapsesIt() {
		XListView list = newList();
		View header = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_content);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(1, mCalls[0]);
		assertEquals(true, header.getLayoutParams().height > 0);
		list.stopRefresh();
		assertEquals(0, header.getLayoutParams().height);
		list.setPullRefreshEnable(false);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(1, mCalls[0]);
	}
}
