/*
 * A bottom bar of five tab buttons inflated from a layout, where index 0 to 4 maps to homepage,
 * service, studio, consult and setting. Clicks go through onClick to switchState, which marks only
 * the chosen button selected and reports that button's view tag to the OnTabChangeListener as a
 * string. setCurrentTab takes the same path from code, while setTabSelected updates the selection
 * without notifying. Both paths share mState, so each ignores an index equal to the current one.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ss.banmen.R;

public class MainBottomTabView extends LinearLayout implements View.OnClickListener {
	private final Button mHomepageButton;
	private final Button mServiceButton;
	private final Button mStudioButton;
	private final Button mConsultButton;
	private final Button mSettingButton;
	/**
	 * Index of the selected tab; -1 means none, so the first call with any index from 0 to 4 goes
	 * ahead.
	 */
	private int mState = -1;
	private OnTabChangeListener mOnTabChangedListener;
	
	public interface OnTabChangeListener {
		public void onTabChange(String tag);
	}

	public MainBottomTabView(Context context) {
		this(context, null);
	}

	public MainBottomTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainBottomTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.main_tab_view_bottom, this);

		mHomepageButton = (Button) findViewById(R.id.bottom_button_homepage);
		mServiceButton = (Button) findViewById(R.id.bottom_button_service);
		mStudioButton = (Button) findViewById(R.id.bottom_button_studio);
		mConsultButton = (Button) findViewById(R.id.bottom_button_consult);
		mSettingButton = (Button) findViewById(R.id.bottom_button_setting);

		// Click listeners are left off in the layout editor preview, so there the buttons only
		// render.
		if (!isInEditMode()) {
			mHomepageButton.setOnClickListener(this);
			mServiceButton.setOnClickListener(this);
			mStudioButton.setOnClickListener(this);
			mConsultButton.setOnClickListener(this);
			mSettingButton.setOnClickListener(this);
		}
	}
	
	public void setOnTabChangeListener(OnTabChangeListener l) {
		mOnTabChangedListener = l;
	}

	public void setCurrentTab(int state) {
		switchState(state);
	}

	/**
	 * Shows the tab at state as selected without calling the listener; an index outside 0 to 4
	 * clears every button and still becomes mState.
	 */
	public void setTabSelected(int state) {
		if (mState != state) {
			mState = state;
			mHomepageButton.setSelected(false);
			mServiceButton.setSelected(false);
			mStudioButton.setSelected(false);
			mConsultButton.setSelected(false);
			mSettingButton.setSelected(false);

			switch (mState) {
			case 0:
				mHomepageButton.setSelected(true);
				break;
			case 1:
				mServiceButton.setSelected(true);
				break;
			case 2:
				mStudioButton.setSelected(true);
				break;
			case 3:
				mConsultButton.setSelected(true);
				break;
			case 4:
				mSettingButton.setSelected(true);
				break;
			default:
				break;
			}
		}
	}

	private void switchState(int state) {
		if (mState != state) {
			mState = state;
			mHomepageButton.setSelected(false);
			mServiceButton.setSelected(false);
			mStudioButton.setSelected(false);
			mConsultButton.setSelected(false);
			mSettingButton.setSelected(false);
			
			// Stays null for an index outside 0 to 4, or when the chosen button has no tag, and
			// then the listener receives null.
			Object tag = null;

			switch (mState) {
			case 0:
				mHomepageButton.setSelected(true);
				tag = mHomepageButton.getTag();
				break;
			case 1:
				mServiceButton.setSelected(true);
				tag = mServiceButton.getTag();
				break;
			case 2:
				mStudioButton.setSelected(true);
				tag = mStudioButton.getTag();
				break;
			case 3:
				mConsultButton.setSelected(true);
				tag = mConsultButton.getTag();
				break;
			case 4:
				mSettingButton.setSelected(true);
				tag = mSettingButton.getTag();
				break;
			default:
				break;
			}
			
			if(mOnTabChangedListener != null){
				if (null == tag) {
					mOnTabChangedListener.onTabChange(null);
				}else if (null != mOnTabChangedListener) {
					mOnTabChangedListener.onTabChange(tag.toString());
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Maps each button id to its index, so tapping the tab that is already selected does
		// nothing because switchState sees the same mState.
		switch (v.getId()) {
		case R.id.bottom_button_homepage:
			switchState(0);
			break;
		case R.id.bottom_button_service:
			switchState(1);
			break;
		case R.id.bottom_button_studio:
			switchState(2);
			break;
		case R.id.bottom_button_consult:
			switchState(3);
			break;
		case R.id.bottom_button_setting:
			switchState(4);
			break;
		default:
			break;
		}
	}


}
