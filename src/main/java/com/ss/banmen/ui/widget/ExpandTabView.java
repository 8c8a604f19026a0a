/*
 * Keeps four lists indexed by tab position: titles, panels, toggle buttons and their popups.
 * mOpenPosition is -1 when nothing is open. setValue rebuilds the buttons and popups from the
 * given titles and panels. A button click either closes its own open panel or calls open, which
 * first closes any other panel through onPressBack. setShadow must be called before any panel
 * opens, since open and onPressBack show and hide mShadow.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.ViewBaseAction;

import java.util.ArrayList;

/**
 * A row of toggle buttons, each opening its panel in a drop-down below the row. One panel is open
 * at a time; the shadow shows while one is. A panel may be null, then its button opens nothing.
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<String> mTitles = new ArrayList<String>();
	private ArrayList<View> mPanels = new ArrayList<View>();
	private ArrayList<ToggleButton> mButtons = new ArrayList<ToggleButton>();
	private ArrayList<PopupWindow> mPopups = new ArrayList<PopupWindow>();
	/**
	 * -1 means no panel is open. Otherwise it is the index into all four lists.
	 */
	private int mOpenPosition = -1;
	private ImageView mShadow;
	private int mTitleSize;
	private int mTitleColor = Color.BLACK;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Titles and panels pair by index. */
	public void setValue(ArrayList<String> titles, ArrayList<View> panels) {
		// Closes any open panel while the old popups still exist, before the lists are cleared.
		onPressBack();
		removeAllViews();
		mButtons.clear();
		mPopups.clear();
		// Both are copies. panels needs at least as many entries as titles, since each title's
		// index is looked up in it.
		mTitles = new ArrayList<String>(titles);
		mPanels = new ArrayList<View>(panels);
		for (int i = 0; i < mTitles.size(); i++) {
			ToggleButton button = (ToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.toggle_button, this, false);
			button.setText(mTitles.get(i));
			// A size of 0 means unset, and the layout's own text size stays.
			if (mTitleSize > 0) {
				button.setTextSize(mTitleSize);
			}
			button.setTextColor(mTitleColor);
			final int position = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == mOpenPosition) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			addView(button);
			mButtons.add(button);
			View panel = mPanels.get(i);
			mPopups.add(panel == null ? null
					: new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void open(int position) {
		onPressBack();
		PopupWindow popup = mPopups.get(position);
		if (popup == null) {
			// A tab with no panel: the toggle has just checked itself from the click, so it is
			// unchecked again.
			mButtons.get(position).setChecked(false);
			return;
		}
		mOpenPosition = position;
		mButtons.get(position).setChecked(true);
		// The popup is anchored under the whole row rather than the button, so each panel spans
		// the row's width.
		popup.showAsDropDown(this);
		mShadow.setVisibility(View.VISIBLE);
		if (mPanels.get(position) instanceof ViewBaseAction) {
			((ViewBaseAction) mPanels.get(position)).show();
		}
	}

	/** Closes the open panel, if any. */
	public void onPressBack() {
		if (mOpenPosition < 0) {
			return;
		}
		int position = mOpenPosition;
		mOpenPosition = -1;
		mPopups.get(position).dismiss();
		mButtons.get(position).setChecked(false);
		mShadow.setVisibility(View.GONE);
		if (mPanels.get(position) instanceof ViewBaseAction) {
			((ViewBaseAction) mPanels.get(position)).hide();
		}
	}

	/** May come before setValue; the title then waits for its button. */
	public void setTitle(String title, int position) {
		// Pads with empty titles. For example, setTitle("A", 2) on an empty list gives ["", "",
		// "A"].
		while (mTitles.size() <= position) {
			mTitles.add("");
		}
		mTitles.set(position, title);
		if (position < mButtons.size()) {
			mButtons.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		// Throws for a position that neither setValue nor setTitle has filled.
		return mTitles.get(position);
	}

	/** In sp, for the buttons that setValue makes. */
	public void setTitleSize(int size) {
		mTitleSize = size;
	}

	/** For the buttons that setValue makes. */
	public void setTitleColor(int color) {
		mTitleColor = color;
	}

	public void setShadow(ImageView shadow) {
		mShadow = shadow;
	}
}
