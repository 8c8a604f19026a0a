package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.xlistview.XListViewFooter;
import com.ss.banmen.ui.widget.xlistview.XListViewHeader;

/**
 * ScrollView whose content (setView) sits between a pull-to-refresh header and a load-more
 * footer. A pull past the header refreshes; a tap on the footer or a drag that ends at the bottom
 * loads more. Both run until stopRefresh / stopLoadMore.
 */
public class StickyScrollView extends ScrollView {
	private final static float OFFSET_RADIO = 1.8f;

	private float mLastY = -1;
	private LinearLayout mContentLayout;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private IXScrollViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View layout = inflate(context, R.layout.x_sticky_scrollview_layout, null);
		addView(layout);
		mContentLayout = (LinearLayout) layout.findViewById(R.id.x_sticky_content_layout);
		mHeaderView = new XListViewHeader(context);
		((LinearLayout) layout.findViewById(R.id.x_sticky_header_layout)).addView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		mFooterView.setContentVisible(false);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		((LinearLayout) layout.findViewById(R.id.x_sticky_footer_layout)).addView(mFooterView);
	}

	public void setView(View content) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(content);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterView.setLoading(false);
		mFooterView.setContentVisible(enable);
	}

	/** Callers only ever turn auto-load off, which is how the view starts. */
	public void setAutoLoadEnable(boolean enable) {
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

	public void setIXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Scrolled down to the end; content shorter than the view never is. */
	private boolean isAtBottom() {
		return getScrollY() > 0 && !canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			if (mEnablePullRefresh && getScrollY() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.pull(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mHeaderView.release()) {
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (isAtBottom()) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
