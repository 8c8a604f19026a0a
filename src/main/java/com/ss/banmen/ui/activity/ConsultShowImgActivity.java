/*
 * Shows the intent's list of image strings in a ViewPager, opening at the index passed in the
 * intent, with a 1-based "current/total" counter that onPageSelected keeps up to date.
 */
package com.ss.banmen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @detail 图片查看
 */
public class ConsultShowImgActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private Context mContext;
	private int position;
	private List<String> imgList = new ArrayList<String>();
	private ViewPager viewPager;
	private TextView currentPageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_show_img);
		mContext = this;
		initView();
	}

	private void initView() {
		position = getIntent().getIntExtra("banmen.extra.consult", 0);
		// Without the list extra, imgList stays as its empty default.
		if (getIntent().getStringArrayListExtra("banmen.bundle.list") != null) {
			imgList = getIntent().getStringArrayListExtra("banmen.bundle.list");
		}
		currentPageText = (TextView) findViewById(R.id.current_page);
		viewPager = (ViewPager) findViewById(R.id.img_viePage);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ImageViewPageAdapter(mContext,imgList));
		viewPager.setCurrentItem(position);
		// The counter is 1-based: start index 2 in a list of 5 shows "3/5".
		currentPageText.setText((position+1) + "/" + imgList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bg:
			// A click on the view with id img_bg closes the viewer.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		currentPageText.setText((i+1) + "/" + imgList.size());
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
