/*
 * onCreate makes the title bar layout the real content view. Every later setContentView inflates
 * into the bar's content frame instead of replacing the bar. The title setters write the bar's
 * TextView, not the window title. onCreate must run before setContentView, setTitle or the show
 * methods, because they use the views it looks up.
 */
package com.ss.banmen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.TopMenuPopupWindow;
import com.ss.banmen.util.DialogUtils;

/**
 * Base of the screens with the common title bar (backward button, title, forward button). The
 * subclass's layout goes under the bar, and this activity listens to the bar's buttons, so a
 * subclass that overrides onClick calls super.onClick. The forward button toggles the top menu
 * (messages, home), as on the studio detail screen.
 */
public class TitleActivity extends Activity implements View.OnClickListener {

	/** Made for every screen here; subclasses show and dismiss it around their requests. */
	protected Dialog mLoadingDialog;

	private TextView mTitleTextView;
	private Button mBackwardButton;
	private Button mForwardButton;
	private FrameLayout mContentLayout;
	private TopMenuPopupWindow mTopMenuPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super's version because this class's own setContentView inflates into
		// mContentLayout, which is still null at this point.
		super.setContentView(R.layout.activity_title_layout);

		mTitleTextView = (TextView) findViewById(R.id.main_titlebar_title);
		mBackwardButton = (Button) findViewById(R.id.main_titlebar_backward_button);
		mBackwardButton.setOnClickListener(this);
		mForwardButton = (Button) findViewById(R.id.main_titlebar_forward_button);
		mForwardButton.setOnClickListener(this);
		mContentLayout = (FrameLayout) findViewById(R.id.layout_content);

		// Created before any subclass code runs, so onRequestStart can show it without a null
		// check.
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
		mTopMenuPopupWindow = new TopMenuPopupWindow(this);
	}

	/**
	 * Puts the subclass's layout under the title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Clears earlier content so a second call replaces the layout rather than stacking a new
		// one on top.
		mContentLayout.removeAllViews();
		// Inflating with a root attaches the new views to mContentLayout and gives them that
		// frame's layout params.
		getLayoutInflater().inflate(layoutResID, mContentLayout);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleTextView.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

	protected void showBackwardView(boolean show) {
		// GONE rather than INVISIBLE, so a hidden button frees its space in the bar.
		mBackwardButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showForwardView(boolean show) {
		mForwardButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_titlebar_backward_button:
			onBackward(v);
			break;
		case R.id.main_titlebar_forward_button:
			mTopMenuPopupWindow.showPopupWindow(v);
			break;
		default:
			break;
		}
	}

	/**
	 * The bar's backward button; closes the screen.
	 */
	protected void onBackward(View backwardView) {
		finish();
	}
}
