package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ss.banmen.ui.widget.impl.SortSelectedScrolledListener;

/**
 * Holds a tab marker and slides it by scrolling its own content; the listener is told when a
 * slide ends.
 */
public class ScrollTagLayout extends LinearLayout {
	private Scroller mScroller;
	private SortSelectedScrolledListener mSortSelectedScrolledListener;

	public ScrollTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setSortSelectedScrolledListener(SortSelectedScrolledListener sortSelectedScrolledListener) {
		mSortSelectedScrolledListener = sortSelectedScrolledListener;
	}

	/** Slides the content from scroll position (startX, startY) by (dx, dy). */
	public void startSrcoll(int startX, int startY, int dx, int dy) {
		mScroller.startScroll(startX, startY, dx, dy, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			if (mScroller.isFinished()) {
				mSortSelectedScrolledListener.isFinished();
			}
		}
	}
}
