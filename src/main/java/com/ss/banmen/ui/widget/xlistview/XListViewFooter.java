/*
 * A footer row whose inflated layout supplies a content block, a progress bar and a hint.
 * XListView switches it between hint and spinner with setLoading and shows or hides its content
 * with setContentVisible.
 */
package com.ss.banmen.ui.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.banmen.R;

/**
 * Load-more footer of XListView and StickyScrollView: a hint, or a spinner while loading.
 */
public class XListViewFooter extends LinearLayout {
	private View mContent;
	private View mProgressBar;
	private View mHint;

	public XListViewFooter(Context context) {
		super(context);
		inflate(context, R.layout.xlistview_footer, this);
		mContent = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHint = findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setLoading(boolean loading) {
		// Both views use INVISIBLE rather than GONE, so the footer's height does not change when a
		// load starts or stops.
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	/** Hidden, the footer keeps its place in the list at height 0. */
	public void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
