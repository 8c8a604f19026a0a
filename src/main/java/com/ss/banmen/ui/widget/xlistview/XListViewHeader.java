/*
 * A collapsible header whose visible height is the layout height of its container, changed by
 * pull, release and stop. A three-state machine (normal, ready, refreshing) picks the arrow
 * animation, the spinner and the hint text. The ready threshold is the content child's
 * LayoutParams height, so that child needs a fixed size in the layout. XListView calls pull while
 * dragging, release on lift and stop when the caller's refresh ends.
 */
package com.ss.banmen.ui.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.banmen.R;

/**
 * Pull header of XListView and StickyScrollView. Its visible height follows the pull; past the
 * height of its content a release refreshes.
 */
public class XListViewHeader extends LinearLayout {
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	private View mContainer;
	private View mContent;
	private ImageView mArrow;
	private ProgressBar mProgressBar;
	private TextView mHint;
	private TextView mTime;
	private int mState = STATE_NORMAL;
	private Animation mRotateUp;
	private Animation mRotateDown;

	public XListViewHeader(Context context) {
		super(context);
		inflate(context, R.layout.xlistview_header, this);
		mContainer = findViewById(R.id.xlistview_header_content);
		// The content is the container's first child; the cast requires the container to be a
		// LinearLayout.
		mContent = ((LinearLayout) mContainer).getChildAt(0);
		mArrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) findViewById(R.id.xlistview_header_time);

		// Both animations rotate the arrow 180 degrees about its centre; fillAfter keeps the arrow
		// flipped in the ready state until the reverse animation runs.
		mRotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUp.setDuration(180);
		mRotateUp.setFillAfter(true);
		mRotateDown = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDown.setDuration(180);
		mRotateDown.setFillAfter(true);
	}

	private void setState(int state) {
		// Same-state calls return early, so pull can call this on every move without restarting
		// the arrow animation.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrow.clearAnimation();
			mArrow.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mArrow.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mArrow.startAnimation(mRotateUp);
				mHint.setText(R.string.xlistview_header_hint_ready);
			} else {
				// Only a return from ready animates the arrow back; coming from refreshing, the
				// arrow is simply shown unrotated.
				if (mState == STATE_READY) {
					mArrow.startAnimation(mRotateDown);
				} else {
					mArrow.clearAnimation();
				}
				mHint.setText(R.string.xlistview_header_hint_normal);
			}
		}
		mState = state;
	}

	/** Follows a pull; past the height of the content a release will refresh. */
	public void pull(float delta) {
		// The int cast truncates toward zero, so a move of 0.9 px adds nothing.
		setVisibleHeight(getVisibleHeight() + (int) delta);
		// While refreshing, the state is held and further pulls only resize the header.
		if (mState != STATE_REFRESHING) {
			setState(getVisibleHeight() > mContent.getLayoutParams().height ? STATE_READY : STATE_NORMAL);
		}
	}

	/** Ends a pull: returns true when it starts a refresh. A refreshing header stays open. */
	public boolean release() {
		// With a content height of 60, a release after a pull to 80 starts a refresh and snaps to
		// 60; a release at 40 snaps to 0.
		boolean start = mState == STATE_READY;
		if (start) {
			setState(STATE_REFRESHING);
		}
		// A header that was already refreshing before this release also snaps back to the content
		// height instead of closing.
		setVisibleHeight(mState == STATE_REFRESHING ? mContent.getLayoutParams().height : 0);
		return start;
	}

	public void stop() {
		setState(STATE_NORMAL);
		// Closes fully and returns to normal; XListView's stopRefresh depends on this to end a
		// refresh.
		setVisibleHeight(0);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Clamps at 0 so an upward drag cannot give a negative height, which LayoutParams would
		// read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		mContainer.getLayoutParams().height = Math.max(height, 0);
		mContainer.requestLayout();
	}

	/** The content is hidden while pull refresh is off. */
	public void setContentVisible(boolean visible) {
		// INVISIBLE keeps the content's size, so the ready threshold does not change when pull
		// refresh is off.
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRefreshTime(String time) {
		mTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}
}
