/*
 * Wraps a ListView with a pull header and a load-more footer, both added in the constructor and
 * never removed. onTouchEvent feeds the vertical drag distance into the header and, on lift, asks
 * the header whether to refresh. The scroll listener and the footer click both go through
 * startLoadMore, which the mPullLoading flag guards until the caller calls stopLoadMore. Requests
 * reach the caller through IXListViewListener, and completion comes back through stopRefresh and
 * stopLoadMore.
 */
package com.ss.banmen.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with a pull-to-refresh header (always at position 0) and a load-more footer. A pull
 * past the header refreshes; a tap on the footer, or a scroll that stops at the end, loads more.
 * Both run until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Divides finger travel so the header opens more slowly than the drag: a 90 px move opens it
	 * by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is in progress; it is set again on up or cancel, so the next gesture
	 * measures from its own start.
	 */
	private float mLastY = -1;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling to detect a stop at the end; a later
		// setOnScrollListener call would replace this listener and end scroll-triggered loading.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		// Load-more starts disabled (mEnablePullLoad is false), so the footer content stays hidden
		// until setPullLoadEnable(true).
		mFooterView.setContentVisible(false);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Switching loading on or off also clears any load in progress, so the next load is not
		// blocked by a missing stopLoadMore.
		mPullLoading = false;
		mFooterView.setLoading(false);
		mFooterView.setContentVisible(enable);
	}

	public void stopRefresh() {
		mHeaderView.stop();
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setLoading(false);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignores the request while loading is disabled or a load is already running, so a tap and
		// a scroll stop together fire onLoadMore once.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no DOWN was seen, the first event becomes the start point, so the first MOVE gives
		// a delta of 0 instead of a jump measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only at the top of the list, and only when it is
			// already open or the finger moves down; an upward drag on a closed header scrolls the
			// list as usual.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.pull(deltaY / OFFSET_RADIO);
				// Keeps the header row at the top while its height changes.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// release() runs on every lift, so a header dragged short of its content height closes
			// again.
			if (mHeaderView.release() && mListViewListener != null) {
				mListViewListener.onRefresh();
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a list taller than the screen scrolls its header away, so a short list loads
		// more by a tap on the footer alone.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
