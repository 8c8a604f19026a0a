/*
 * Drives the main screen. The bottom tab view reports a tab index as a string, and onTabChange
 * maps that index to a fragment class and swaps it into the content area. A second back press
 * within two seconds closes the activity.
 */
package com.ss.banmen.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ss.banmen.R;
import com.ss.banmen.ui.fragment.MainConsultFragment;
import com.ss.banmen.ui.fragment.MainHomepageFragment;
import com.ss.banmen.ui.fragment.MainSettingFragment;
import com.ss.banmen.ui.fragment.MainStudioFragment;
import com.ss.banmen.ui.fragment.NoMainServiceFragment;
import com.ss.banmen.ui.widget.MainBottomTabView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.FragmentUtils;

/**
 * 主页面：底部五个Tab（首页、服务、工作室、咨询、我的），内容区随Tab切换Fragment
 */
public class HomeActivity extends FragmentActivity implements MainBottomTabView.OnTabChangeListener {

	private MainBottomTabView mTabView;
	/**
	 * Time of the last back press; a second one within 2 seconds leaves the app.
	 */
	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout);

		mTabView = (MainBottomTabView) findViewById(R.id.view_tab);
		mTabView.setOnTabChangeListener(this);
		mTabView.setCurrentTab(0);
	}

	/**
	 * The tag is the tab's index as the buttons of main_tab_view_bottom carry it.
	 */
	@Override
	public void onTabChange(String tag) {
		Class<? extends Fragment> fragment;
		// The tag must be a decimal number, or parseInt throws NumberFormatException. Any index
		// other than 1 to 4 falls to the homepage, so "0" and "7" both show MainHomepageFragment.
		switch (Integer.parseInt(tag)) {
		case 1:
			fragment = NoMainServiceFragment.class;
			break;
		case 2:
			fragment = MainStudioFragment.class;
			break;
		case 3:
			fragment = MainConsultFragment.class;
			break;
		case 4:
			fragment = MainSettingFragment.class;
			break;
		default:
			fragment = MainHomepageFragment.class;
			break;
		}
		FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.homepage_layout_content, fragment, null, false);
	}

	/**
	 * Marks the studio tab without a tab change: the caller puts the studio list in the content itself.
	 */
	public void setActivityStatus() {
		mTabView.setTabSelected(2);
	}

	@Override
	public void onBackPressed() {
		// Example: mExitTime starts at 0, so the first press always toasts. A press at 10000 ms
		// sets it; one at 11500 ms (1500 ≤ 2000) finishes, while one at 12500 ms toasts again and
		// restarts the window.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			DialogUtils.showToast(this, R.string.toast_exit_app);
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
