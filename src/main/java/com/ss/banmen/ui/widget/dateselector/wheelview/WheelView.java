package com.ss.banmen.ui.widget.dateselector.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ss.banmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: a vertical list of text items with the current one in the middle band. Dragged or flung
 * it settles on the nearest item; a tap on an item reports it to the click listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private String[] mItems = new String[0];
	private int mCurrentItem;
	/** Pixels the items are moved past the current one (positive: towards the next items). */
	private float mOffset;
	private boolean mScrolling;
	private boolean mTouching;
	private int mLastScrollY;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable mCenterDrawable;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int index = mCurrentItem + Math.round((e.getY() - getHeight() / 2f + mOffset) / getItemHeight());
				if (index >= 0 && index < mItems.length) {
					for (OnWheelClickedListener listener : mClickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
	}

	/** Sets the texts shown; the current item is kept within the new range. */
	public void setItems(String[] items) {
		mItems = items;
		if (mCurrentItem >= items.length) {
			setCurrentItem(items.length - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (index < 0 || index >= mItems.length) {
			return;
		}
		mOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private void changeCurrent(int index) {
		int old = mCurrentItem;
		if (old != index) {
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemHeight() {
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		return (fm.descent - fm.ascent) * 2;
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels, stepping the current item and stopping at both ends. */
	private void doScroll(float delta) {
		int h = getItemHeight();
		float offset = mOffset + delta;
		int index = mCurrentItem;
		while (offset > h / 2f && index < mItems.length - 1) {
			offset -= h;
			index++;
		}
		while (offset < -h / 2f && index > 0) {
			offset += h;
			index--;
		}
		if ((index == 0 && offset < 0) || (index == mItems.length - 1 && offset > 0)) {
			offset = 0;
			mScroller.forceFinished(true);
		}
		mOffset = offset;
		changeCurrent(index);
		invalidate();
	}

	/** Settles on the current item (after a drag or a fling). */
	private void justify() {
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, Math.round(-mOffset), 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScrolling || mTouching) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			doScroll(y - mLastScrollY);
			mLastScrollY = y;
			invalidate();
		} else if (Math.abs(mOffset) >= 1) {
			justify();
		} else {
			mOffset = 0;
			mScrolling = false;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mItems.length == 0) {
			return true;
		}
		int action = event.getAction();
		// While a finger is down, computeScroll leaves the wheel where the finger put it.
		mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		mGestureDetector.onTouchEvent(event);
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : mItems) {
			width = Math.max(width, (int) mPaint.measureText(item));
		}
		width += getPaddingLeft() + getPaddingRight() + getItemHeight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		float centerY = getHeight() / 2f;
		mCenterDrawable.setBounds(0, (int) (centerY - h / 2f), getWidth(), (int) (centerY + h / 2f));
		mCenterDrawable.draw(canvas);

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = getHeight() / h / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			if (i < 0 || i >= mItems.length) {
				continue;
			}
			float y = centerY + (i - mCurrentItem) * h - mOffset;
			mPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(mItems[i], getWidth() / 2f, y + baseline, mPaint);
		}
	}
}
